/*
 * Builds a fresh CommunityRepository for the fragment's activity on each run and calls its runTask
 * with a null Runnable.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import com.lanvanex.rockuapps.community.CommunityRepository;

class RefreshRoomRunnable implements Runnable {
    private final ChatMessageFragment chatFragment;

    RefreshRoomRunnable(ChatMessageFragment parent) {
        this.chatFragment = parent;
    }

    @Override
    public void run() {
        CommunityRepository repo = new CommunityRepository(this.chatFragment.activity);
        repo.runTask((Runnable)null);
    }
}
