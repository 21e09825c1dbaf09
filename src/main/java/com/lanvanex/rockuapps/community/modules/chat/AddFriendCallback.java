/*
 * Second step of the add-friend chain: when run, it calls CommunityApi.fetchFriends with the
 * adapter's activity and passes an AddFriendSyncRunnable that carries the chain on.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.app.Activity;

import com.lanvanex.rockuapps.community.util.CommunityApi;

class AddFriendCallback implements Runnable {
    final AddFriendClickListener owner;

    AddFriendCallback(AddFriendClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CommunityApi.fetchFriends((Activity)this.owner.adapter.activity, new AddFriendSyncRunnable(this));
    }
}
