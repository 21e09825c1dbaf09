/*
 * Looks up the direct room for the user in the repository. If one is found, it posts a
 * FriendIdResultTask carrying that room's "id" to the UI thread.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import com.lanvanex.rockuapps.community.CommunityRepository;

import org.json.JSONException;
import org.json.JSONObject;

class FriendIdLookupCallback implements Runnable {
    final FriendIdLookupTask parent;
    final CommunityRepository friendDb;

    FriendIdLookupCallback(FriendIdLookupTask parent, CommunityRepository friendDb) {
        this.parent = parent;
        this.friendDb = friendDb;
    }

    @Override
    public void run() {
        JSONObject direct = this.friendDb.findDirectRoomChecked(this.parent.userId);
        // A null result means no direct room, so nothing is posted. A missing "id" key is printed
        // and also ends the lookup.
        if (direct != null) {
            try {
                final String id = direct.getString("id");
                this.parent.fragment.activity.runOnUiThread(new FriendIdResultTask(this, id));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
