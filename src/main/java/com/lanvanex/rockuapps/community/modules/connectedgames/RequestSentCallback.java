/*
 * Runs once a friend request is sent. It sets up the request button for the user again, then
 * fetches the friend list through CommunityApi and chains a ProfileRefreshTask that reloads the
 * friend status.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import com.lanvanex.rockuapps.community.util.CommunityApi;

class RequestSentCallback implements Runnable {
    final FriendRequestClickListener clickListener;

    RequestSentCallback(FriendRequestClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.owner.setupFriendRequestButton(clickListener.userId, clickListener.requestButton);
        CommunityApi.fetchFriends(clickListener.owner.activity, new ProfileRefreshTask(this));
    }
}
