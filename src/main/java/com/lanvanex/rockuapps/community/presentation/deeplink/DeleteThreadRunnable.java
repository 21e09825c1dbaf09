/*
 * Runs in the background to delete the thread from local storage if it is stored under the
 * handler's owner id. It then posts a NotifyDeleteRunnable to the UI thread so that the callback
 * runs there.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import com.lanvanex.rockuapps.community.CommunityRepository;

class DeleteThreadRunnable implements Runnable {
    final ThreadDeleteResponseHandler handler;
    final CommunityRepository store;

    DeleteThreadRunnable(ThreadDeleteResponseHandler handler, CommunityRepository store) {
        this.handler = handler;
        this.store = store;
    }

    @Override
    public void run() {
        if(store.getThread(handler.ownerId, handler.threadId) != null)
            store.deleteThread(handler.threadId);
        handler.activity.runOnUiThread(new NotifyDeleteRunnable(this));
    }
}
