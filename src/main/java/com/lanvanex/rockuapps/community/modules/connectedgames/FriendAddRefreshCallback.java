/*
 * Runs after the profile fetch in the friend-add chain and passes a FriendAddFinalTask to
 * CommunityApi.runInBackground.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

class FriendAddRefreshCallback implements Runnable {
    final FriendAddUiCallback parent;

    FriendAddRefreshCallback(FriendAddUiCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        com.lanvanex.rockuapps.community.util.CommunityApi.runInBackground(new FriendAddFinalTask(this));
    }
}
