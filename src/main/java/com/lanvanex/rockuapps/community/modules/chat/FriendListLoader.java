/*
 * Fetches two friend lists from the repository on the calling thread: status 0 entries and status
 * 1 entries. It then posts a FriendListUpdater to the fragment's handler, which rebuilds the list
 * under "_Friends" and "RequestFriend" headers. The callback is kept so the updater can run it
 * when it finishes.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import com.lanvanex.rockuapps.community.CommunityRepository;

import org.json.JSONArray;

class FriendListLoader implements Runnable {

    final ChatFriendPickerFragment fragment;

    final CommunityRepository api;

    final Runnable callback;

    FriendListLoader(final ChatFriendPickerFragment fragment, final CommunityRepository api,
                            final Runnable callback) {
        this.fragment = fragment;
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void run() {
        final JSONArray friends = api.getFriendsByStatus(0);
        final JSONArray requests = api.getFriendsByStatus(1);

        fragment.handler.post(new FriendListUpdater(this, friends, requests));
    }
}
