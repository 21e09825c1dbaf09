/*
 * On each poll tick, this runs on the fragment's handler thread and makes sure CommunityApi is
 * initialized for the chat fragment's activity.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import com.lanvanex.rockuapps.community.util.CommunityApi;

class PollTimerRunnable implements Runnable {
    private final PollTimerTask pollTimerTask;
    
    PollTimerRunnable(PollTimerTask parent) {
        this.pollTimerTask = parent;
    }
    
    @Override
    public void run() {
        CommunityApi.ensureInitialized(this.pollTimerTask.chatFragment.activity);
    }
}
