/*
 * Sets up the given friend-request button again, for the user id in the fragment's "user_id"
 * argument, each time it runs.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import android.support.v7.widget.CardView;

class FriendStatusUpdater implements Runnable {
    final ProfileFragment fragment;
    final CardView button;

    FriendStatusUpdater(ProfileFragment fragment, CardView button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void run() {
        fragment.setupFriendRequestButton(fragment.getArguments().getString("user_id"), button);
    }
}
