/*
 * Loads the members of one chat room, then hands control to the UI thread. The chain runs from
 * here to ChatRoomLoadedHandler, then ChatRoomRefreshTask, then loadFriends with a
 * ChatReloadRunnable callback.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import com.lanvanex.rockuapps.community.CommunityRepository;

class ChatRoomLoader implements Runnable {

    final ChatFriendPickerFragment fragment;

    final CommunityRepository api;

    final String roomId;

    ChatRoomLoader(final ChatFriendPickerFragment fragment,
                          final CommunityRepository api, final String roomId) {
        this.fragment = fragment;
        this.api = api;
        this.roomId = roomId;
    }

    @Override
    public void run() {
        // Written on whichever thread runs this task, and written before the UI-thread handler is
        // posted.
        fragment.roomUsers = api.getRoomUsers(roomId);
        // The handler keeps a reference to this loader so later steps can reach the fragment.
        fragment.activity.runOnUiThread(new ChatRoomLoadedHandler(this));
    }
}
