/*
 * When the start-chat card is tapped, passes the row's user_id to the host's startChat.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.view.View;

import com.lanvanex.rockuapps.community.util.RockuLog;

import org.json.JSONException;

class StartChatClickListener implements View.OnClickListener {
    final FriendSearchAdapter adapter;
    final FriendSearchItem item;

    StartChatClickListener(FriendSearchAdapter adapter, FriendSearchItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        try {
            adapter.host.startChat(item.getData().getString("user_id"));
        } catch (JSONException e) {
            // A missing user_id is only logged, and no chat starts.
            RockuLog.logDebug(e.getMessage());
        }
    }
}
