/*
 * Replaces the stored users of the room given by the owner's extraValue with the response's "data"
 * array. It then posts the owner's callback, if there is one, to the UI thread.
 */
package com.lanvanex.rockuapps.community.util;

import com.lanvanex.rockuapps.community.CommunityRepository;

import org.json.JSONException;
import org.json.JSONObject;

final class GroupMembersTask implements Runnable {
    final CallbackHandler owner;
    final JSONObject response;

    GroupMembersTask(CallbackHandler owner, JSONObject response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        CommunityRepository store = new CommunityRepository(owner.activity);
        try {
            // The room is cleared first. If "data" is missing, the JSONException leaves the room
            // empty, and the callback still runs.
            store.clearRoomUsers(owner.extraValue);
            store.saveRoomUsers(owner.extraValue, response.getJSONArray("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (owner.callback != null) {
            owner.activity.runOnUiThread(owner.callback);
        }
    }
}
