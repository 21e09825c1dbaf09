/*
 * Last step of the friend-add chain. It walks up through FriendAddRefreshCallback,
 * FriendAddUiCallback and FriendAddTask to reload the profile with the original userId and name.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

class FriendAddFinalTask implements Runnable {
    final FriendAddRefreshCallback parent;

    FriendAddFinalTask(FriendAddRefreshCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.parent.parent.fragment.loadProfileData(this.parent.parent.parent.userId, this.parent.parent.parent.name);
    }
}
