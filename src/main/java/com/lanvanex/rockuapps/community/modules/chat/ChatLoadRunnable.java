/*
 * Runnable that calls updateEmptyState on the fragment held by its parent ChatDismissTask.
 */
package com.lanvanex.rockuapps.community.modules.chat;

class ChatLoadRunnable implements Runnable {

    final ChatDismissTask parent;

    ChatLoadRunnable(final ChatDismissTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.updateEmptyState();
    }
}
