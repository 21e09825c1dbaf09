/*
 * Runnable that shows the fragment's load error message as a long toast, queued by
 * FriendListResponseHandler when a JSON failure reply is acceptable.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.widget.Toast;

import com.lanvanex.rockuapps.community.R;

class LoadErrorToastTask implements Runnable {
    final FriendListResponseHandler handler;

    LoadErrorToastTask(FriendListResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Toast.makeText(handler.fragment.activity, handler.fragment.getString(R.string.rocku_loaderror_message), Toast.LENGTH_LONG).show();
    }
}
