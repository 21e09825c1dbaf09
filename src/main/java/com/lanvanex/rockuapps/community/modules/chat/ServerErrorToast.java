/*
 * Runnable that RecommendFriendsHandler posts when a recommendation request fails without a JSON
 * body, showing the server-error message as a long toast.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.widget.Toast;

import com.lanvanex.rockuapps.community.R;

class ServerErrorToast implements Runnable {

    final RecommendFriendsHandler handler;

    ServerErrorToast(RecommendFriendsHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Toast.makeText(handler.owner.activity, handler.owner.getString(R.string.rocku_servererror_message), Toast.LENGTH_LONG).show();
    }
}
