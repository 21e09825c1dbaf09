/*
 * When the request button is tapped, sends a friend request for userId, but only if the fragment's
 * checkLoggedIn returns true. The RequestSentCallback passed along refreshes the button and the
 * friend status afterwards.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import android.support.v7.widget.CardView;
import android.view.View;

import com.lanvanex.rockuapps.community.util.CommunityApi;

class FriendRequestClickListener implements View.OnClickListener {
    final ProfileFragment owner;
    final String userId;
    final CardView requestButton;

    FriendRequestClickListener(ProfileFragment owner, String userId, CardView requestButton) {
        this.owner = owner;
        this.userId = userId;
        this.requestButton = requestButton;
    }

    @Override
    public void onClick(View view) {
        if (owner.checkLoggedIn()) {
            CommunityApi.requestFriend(owner.activity, userId, new RequestSentCallback(this));
        }
    }
}
