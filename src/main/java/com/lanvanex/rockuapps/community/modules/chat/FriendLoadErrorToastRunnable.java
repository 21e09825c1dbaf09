/*
 * Shows a long toast with the load-error message, reaching the activity through the handler, its
 * click listener and the adapter; posted on a JSON-body delete failure.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.widget.Toast;

import com.lanvanex.rockuapps.community.R;

class FriendLoadErrorToastRunnable implements Runnable {
    final DeletePendingFriendResponseHandler handler;

    FriendLoadErrorToastRunnable(DeletePendingFriendResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Toast.makeText(handler.clickListener.picker.activity,
                handler.clickListener.picker.activity.getString(R.string.rocku_loaderror_message),
                Toast.LENGTH_LONG).show();
    }
}
