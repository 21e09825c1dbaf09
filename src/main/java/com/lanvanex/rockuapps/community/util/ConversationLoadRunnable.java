/*
 * Sets the shared CommunityApi.lastMessageIndex to the repository's last message id, sets
 * locationChecked, and then hands the callback to runOnUiThread so that it runs on the UI thread
 * whichever thread called run.
 */
package com.lanvanex.rockuapps.community.util;

import android.app.Activity;

import com.lanvanex.rockuapps.community.CommunityRepository;

final class ConversationLoadRunnable implements Runnable {
    final CommunityRepository store;
    final Activity activity;
    final Runnable callback;

    ConversationLoadRunnable(CommunityRepository store, Activity activity, Runnable callback) {
        this.store = store;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        CommunityApi.lastMessageIndex = store.getLastMessageId();
        CommunityApi.locationChecked = true;
        activity.runOnUiThread(callback);
    }
}
