/*
 * Timer callback that does no work on the timer thread itself and only posts PollTimerRunnable to
 * the fragment's handler.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import java.util.TimerTask;

class PollTimerTask extends TimerTask {
    final ChatMessageFragment chatFragment;

    PollTimerTask(ChatMessageFragment parent) {
        this.chatFragment = parent;
    }

    @Override
    public void run() {
        this.chatFragment.handler.post(new PollTimerRunnable(this));
    }
}
