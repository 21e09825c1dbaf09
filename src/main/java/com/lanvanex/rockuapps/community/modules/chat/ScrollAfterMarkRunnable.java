/*
 * Saves the messages just marked read and counts unread messages with a null argument. Only when
 * the original load was for the latest messages does it schedule ScrollToPositionRunnable on the
 * UI thread with that count.
 */
package com.lanvanex.rockuapps.community.modules.chat;

class ScrollAfterMarkRunnable implements Runnable {
    final MarkMessagesReadRunnable markRead;
    final int position;

    ScrollAfterMarkRunnable(MarkMessagesReadRunnable markRead, int position) {
        this.markRead =markRead;
        this.position = position;
    }

    @Override
    public void run() {
        this.markRead.loadRunnable.repository.saveChatMessages(this.markRead.messages);
        int numUnread = this.markRead.loadRunnable.repository.countUnread((String)null);

        if (this.markRead.loadRunnable.latest) {
            this.markRead.loadRunnable.chatFragment.activity.runOnUiThread(new ScrollToPositionRunnable(this, numUnread));
        }
    }
}
