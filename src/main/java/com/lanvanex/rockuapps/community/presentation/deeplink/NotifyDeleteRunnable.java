/*
 * Runs on the UI thread after a local thread delete and calls the delete handler's callback, if
 * there is one.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

class NotifyDeleteRunnable implements Runnable {
    final DeleteThreadRunnable task;

    NotifyDeleteRunnable(DeleteThreadRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        if(task.handler.callback != null)
            task.handler.callback.run();
    }
}
