/*
 * Runs in the background to store the fetched thread object under the handler's owner id. It then
 * passes the handler's callback to the activity to run on the UI thread.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import com.lanvanex.rockuapps.community.CommunityRepository;

import org.json.JSONObject;

class SaveThreadRunnable implements Runnable {
    final ThreadDeleteResponseHandler handler;
    final CommunityRepository store;
    final JSONObject thread;

    SaveThreadRunnable(ThreadDeleteResponseHandler handler, CommunityRepository store, JSONObject thread) {
        this.handler = handler;
        this.store = store;
        this.thread = thread;
    }

    @Override
    public void run() {
        store.saveThread(thread, handler.ownerId);
        handler.activity.runOnUiThread(handler.callback);
    }
}
