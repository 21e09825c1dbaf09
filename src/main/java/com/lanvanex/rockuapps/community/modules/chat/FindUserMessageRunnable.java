/*
 * Searches the current room's members for the given user id and, for each match, opens that user's
 * profile on the UI thread through UserMessageScrollRunnable.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.util.RockuLog;

class FindUserMessageRunnable implements Runnable {
    final ChatMessageFragment chatFragment;
    final CommunityRepository repository;
    final String userId;

    FindUserMessageRunnable(ChatMessageFragment parent, CommunityRepository repo, String userId) {
        this.chatFragment = parent;
        this.repository = repo;
        this.userId = userId;
    }

    @Override
    public void run() {
        try {
            JSONArray users = this.repository.getRoomUsers(this.chatFragment.roomId);
            for (int i = 0; i < users.length(); ++i) {
                JSONObject user = users.getJSONObject(i);
                // Every matching entry schedules its own profile open, because the loop does not
                // stop at the first hit.
                if (this.userId.equals(user.getString("user_id"))) {
                    this.chatFragment.activity.runOnUiThread(new UserMessageScrollRunnable(this));
                }
            }
        } catch (JSONException e) {
            // A malformed entry, or one without user_id, ends the whole scan.
            RockuLog.logDebug(e.getMessage());
        }
    }
}
