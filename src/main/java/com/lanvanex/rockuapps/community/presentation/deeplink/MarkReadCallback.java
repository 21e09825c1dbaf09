/*
 * When run, calls presenter.showChatRoom with false and the parent task's notificationId.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

class MarkReadCallback implements Runnable {
    final MarkReadTask parent;

    MarkReadCallback(MarkReadTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.presenter.showChatRoom(false, parent.notificationId);
    }
}
