/*
 * Runs after a successful response in FriendRequestResponseHandler. It adds the handler's userId
 * to the repository's blocked users and then deletes that user from the friends stored there.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import com.lanvanex.rockuapps.community.CommunityRepository;

class FriendRequestSaveTask implements Runnable {
    final FriendRequestResponseHandler parent;
    final CommunityRepository friendDb;

    FriendRequestSaveTask(FriendRequestResponseHandler parent, CommunityRepository friendDb) {
        this.parent = parent;
        this.friendDb = friendDb;
    }

    @Override
    public void run() {
        friendDb.addBlockedUser(parent.userId);
        friendDb.deleteFriend(parent.userId);
    }
}
