/*
 * Fetches the messages of the fragment's room on the calling thread, then hands them to
 * MarkMessagesReadRunnable on the UI thread.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import org.json.JSONArray;

import com.lanvanex.rockuapps.community.CommunityRepository;

class LoadMessagesRunnable implements Runnable {
    final ChatMessageFragment chatFragment;
    final CommunityRepository repository;
    /**
     * Carried through to ScrollAfterMarkRunnable, where false suppresses the final scroll.
     */
    final boolean latest;

    LoadMessagesRunnable(ChatMessageFragment parent, CommunityRepository repo, boolean latest) {
        this.chatFragment = parent;
        this.repository = repo;
        this.latest = latest;
    }

    @Override
    public void run() {
        JSONArray messages = this.repository.getChatMessages(this.chatFragment.roomId);
        this.chatFragment.activity.runOnUiThread(new MarkMessagesReadRunnable(this, messages));
    }
}
