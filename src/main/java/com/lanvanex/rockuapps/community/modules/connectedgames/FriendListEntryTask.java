/*
 * Shows a profile from its JSON. If "id" matches CommunityApi.getUserId for the activity, ignoring
 * case, the full details are shown; otherwise the partial details are shown.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import org.json.JSONException;
import org.json.JSONObject;

class FriendListEntryTask implements Runnable {
    final ProfileFragment fragment;
    final JSONObject json;

    FriendListEntryTask(ProfileFragment fragment, JSONObject json) {
        this.fragment = fragment;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            if (this.json.getString("id").equalsIgnoreCase(com.lanvanex.rockuapps.community.util.CommunityApi.getUserId(this.fragment.activity))) {
                this.fragment.showProfileDetails(this.json);
            } else {
                this.fragment.showPartialProfileDetails(this.json);
            }
        } catch (JSONException e) {
            // If the JSON has no "id", the error is printed and nothing is shown.
            e.printStackTrace();
        }
    }
}
