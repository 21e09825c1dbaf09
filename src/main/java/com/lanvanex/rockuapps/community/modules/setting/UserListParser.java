/*
 * Rebuilds the friend list from a JSON array of users. It empties the shared friend list and id
 * collection, adds each parsed user whose user_id is new, refreshes the adapter, and then runs the
 * fetch's optional callback.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import org.json.JSONArray;
import org.json.JSONException;

class UserListParser implements Runnable {
    final FriendListFetchRunnable owner;
    final JSONArray users;

    UserListParser(FriendListFetchRunnable owner, JSONArray users) {
        this.owner = owner;
        this.users = users;
    }

    @Override
    public void run() {
        owner.owner.friends.clear();
        owner.owner.friendIds.clear();
        for (int i=0; i<this.users.length(); i++) {
            try {
                FriendItem item = new FriendItem(this.users.getJSONObject(i));
                String id = item.getJson().getString("user_id");
                // A repeated user_id keeps only its first entry. An entry that fails to parse is
                // logged and skipped, and the loop moves on to the next entry.
                if (!owner.owner.friendIds.contains(id)) {
                    owner.owner.friendIds.add(id);
                    owner.owner.friends.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        owner.owner.adapter.notifyDataSetChanged();
        if (owner.callback != null) {
            owner.callback.run();
        }
    }
}
