/*
 * Reads the friend state, blocked flag and friend-request eligibility for userId from the
 * repository. It stores the eligibility in the fragment's shouldRefresh and posts a
 * ProfileButtonsUpdater with the other two values to the UI thread. It also carries the views that
 * updater changes, so those views must be found before it runs.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import android.support.v7.widget.CardView;
import android.widget.TextView;

import com.lanvanex.rockuapps.community.CommunityRepository;

class ProfileViewsUpdater implements Runnable {
    final ProfileFragment fragment;
    final CommunityRepository friendDb;
    final String userId;
    final CardView chatButton;
    final CardView requestButton;
    final CardView blockedBadge;
    final CardView blockButton;
    final CardView unblockButton;
    final TextView statusText;

    ProfileViewsUpdater(ProfileFragment fragment, CommunityRepository friendDb, String userId, CardView chatButton, CardView requestButton, CardView blockedBadge, CardView blockButton, CardView unblockButton, TextView statusText) {
        this.fragment = fragment;
        this.friendDb = friendDb;
        this.userId = userId;
        this.chatButton = chatButton;
        this.requestButton = requestButton;
        this.blockedBadge = blockedBadge;
        this.blockButton = blockButton;
        this.unblockButton = unblockButton;
        this.statusText = statusText;
    }

    @Override
    public void run() {
        int state = friendDb.getFriendStatus(userId);
        boolean isBlocked = friendDb.isUserBlocked(userId);
        // This is written before the post, so ProfileButtonsUpdater reads the new value.
        fragment.shouldRefresh = friendDb.canRequestFriend(userId);
        fragment.activity.runOnUiThread(new ProfileButtonsUpdater(this, state, isBlocked));
    }
}
