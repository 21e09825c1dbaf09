/*
 * Runnable that clears the shared CommunityApi refreshing flag, asks the fragment's friend list to
 * refresh its drawable state, and then runs the given callback.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import com.lanvanex.rockuapps.community.util.CommunityApi;

class RefreshRunnable implements Runnable {
    final ChatFriendSearchFragment fragment;
    final Runnable callback;

    RefreshRunnable(ChatFriendSearchFragment fragment, Runnable callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void run() {
        CommunityApi.refreshing = false;
        fragment.friendList.refreshDrawableState();
        callback.run();
    }
}
