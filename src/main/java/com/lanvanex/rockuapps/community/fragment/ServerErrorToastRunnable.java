/*
 * Shows the server-error toast when the friend recommendation request fails with a plain-text
 * body, taking context and text from the handler's fragment.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.widget.Toast;

import com.lanvanex.rockuapps.community.R;

class ServerErrorToastRunnable implements Runnable {
    final RecommendFriendsResponseHandler handler;

    ServerErrorToastRunnable(final RecommendFriendsResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Toast.makeText(handler.fragment.activity, handler.fragment.getString(R.string.rocku_servererror_message), Toast.LENGTH_LONG).show();
    }
}
