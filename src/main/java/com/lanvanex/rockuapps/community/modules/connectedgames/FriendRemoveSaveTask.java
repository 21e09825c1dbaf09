/*
 * Runs after a successful response in FriendRemoveResponseHandler and drops that handler's userId
 * from the repository's blocked users. The handler is held only to read that id.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import com.lanvanex.rockuapps.community.CommunityRepository;

class FriendRemoveSaveTask implements Runnable {
    final FriendRemoveResponseHandler parent;
    final CommunityRepository friendDb;

    FriendRemoveSaveTask(FriendRemoveResponseHandler parent, CommunityRepository friendDb) {
        this.parent = parent;
        this.friendDb = friendDb;
    }

    @Override
    public void run() {
        friendDb.removeBlockedUser(parent.userId);
    }
}
