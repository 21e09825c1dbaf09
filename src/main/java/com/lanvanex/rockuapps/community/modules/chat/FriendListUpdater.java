/*
 * Runs on the fragment's handler and rebuilds the friend picker from the two arrays fetched by
 * FriendListLoader. It clears the items and caches, then adds status 0 entries under a "_Friends"
 * header and status 1 entries under a "RequestFriend" header. Next it updates the adapter count,
 * sorts, and notifies. Finally it runs the loader's callback.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import org.json.JSONArray;
import org.json.JSONException;

class FriendListUpdater implements Runnable {

    final FriendListLoader parent;

    final JSONArray friends;

    final JSONArray requests;

    FriendListUpdater(final FriendListLoader parent, final JSONArray friends,
                             final JSONArray requests) {
        this.parent = parent;
        this.friends = friends;
        this.requests = requests;
    }

    @Override
    public void run() {
        // If the activity is gone or finishing, nothing is cleared and the callback is not run.
        if(parent.fragment.getActivity() != null && !parent.fragment.getActivity().isFinishing()) {
            // Items and caches are cleared before rebuilding, so a repeated load replaces the list
            // rather than appending to it.
            parent.fragment.items.clear();
            parent.fragment.clearCaches();

            for(int i = 0; i < friends.length(); ++i) {
                try {
                    FriendPickerFriendItem item = new FriendPickerFriendItem(friends.getJSONObject(i));
                    // Entries for which containsUser reports true are skipped. A user who is also
                    // in a room or already listed is therefore not added twice.
                    if (!parent.fragment.containsUser(item.getJson().getString("user_id"))) {
                        // The header is added only while hasFriendId reports no "_Friends" entry.
                        // The put below then records this section for the item.
                        if(!parent.fragment.hasFriendId("_Friends")) {
                            // insert header for friend list
                            FriendPickerSectionItem header = new FriendPickerSectionItem("_Friends");
                            parent.fragment.items.add(header);
                        }

                        parent.fragment.friendIds.put(item, "_Friends");
                        parent.fragment.items.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // insert friend requests
            for(int i = 0; i < requests.length(); ++i) {
                try {
                    FriendPickerFriendItem item = new FriendPickerFriendItem(requests.getJSONObject(i));
                    if (!parent.fragment.containsUser(item.getJson().getString("user_id"))) {
                        if(!parent.fragment.hasFriendId("RequestFriend")) {
                            // insert header for request list
                            FriendPickerSectionItem header = new FriendPickerSectionItem(
                                    "RequestFriend");
                            parent.fragment.items.add(header);
                        }

                        parent.fragment.friendIds.put(item, "RequestFriend");
                        parent.fragment.items.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The count is set from the final item list, including headers, before sorting and
            // notifying the adapter.
            parent.fragment.adapter.setItemCount(parent.fragment.items.size());
            parent.fragment.sortFriends();
            parent.fragment.adapter.notifyDataSetChanged();

            // The callback is optional. ChatRoomRefreshTask supplies a ChatReloadRunnable.
            if(parent.callback != null) {
                parent.callback.run();
            }
        }
    }
}
