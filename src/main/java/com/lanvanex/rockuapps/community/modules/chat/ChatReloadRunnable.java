/*
 * Runnable that calls loadMoreFriends on its fragment; ChatRoomRefreshTask passes one to
 * loadFriends as the callback.
 */
package com.lanvanex.rockuapps.community.modules.chat;

class ChatReloadRunnable implements Runnable {

    final ChatFriendPickerFragment fragment;

    ChatReloadRunnable(final ChatFriendPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadMoreFriends();
    }
}
