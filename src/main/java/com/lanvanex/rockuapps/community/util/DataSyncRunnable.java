/*
 * Deletes the chat room, then its messages, then its room users from the repository, each keyed by
 * the owning handler's prefKey, which is read at run time.
 */
package com.lanvanex.rockuapps.community.util;

import com.lanvanex.rockuapps.community.CommunityRepository;

class DataSyncRunnable implements Runnable {
    final DataSyncHandler owner;
    final CommunityRepository store;

    DataSyncRunnable(DataSyncHandler owner, CommunityRepository store) {
        this.owner = owner;
        this.store = store;
    }

    @Override
    public void run() {
        store.deleteChatRoom(owner.prefKey);
        store.deleteChatMessages(owner.prefKey);
        store.clearRoomUsers(owner.prefKey);
    }
}
