/*
 * Third step of the add-friend chain: when run, it passes a new AddFriendStatusRunnable to
 * CommunityApi.runInBackground.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import com.lanvanex.rockuapps.community.util.CommunityApi;

class AddFriendSyncRunnable implements Runnable {
    final AddFriendCallback owner;

    AddFriendSyncRunnable(AddFriendCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CommunityApi.runInBackground(new AddFriendStatusRunnable(this));
    }
}
