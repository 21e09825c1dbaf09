/*
 * Status lookup for one search row. It reads the user's friend status from the repository and
 * posts it to the UI thread as a FriendStatusUpdater, which makes every view change. The adapter
 * and the row views are kept only for that updater.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.support.v7.widget.CardView;
import android.widget.TextView;

import com.lanvanex.rockuapps.community.CommunityRepository;

import org.json.JSONException;

class FriendStatusChecker implements Runnable {
    final FriendSearchAdapter adapter;
    final CommunityRepository service;
    final FriendSearchItem item;
    final CardView addCard;
    final CardView startChatCard;
    final TextView addText;

    FriendStatusChecker(FriendSearchAdapter adapter,
                        CommunityRepository service,
                        FriendSearchItem item,
                        CardView addCard,
                        CardView startChatCard,
                        TextView addText) {
        this.adapter = adapter;
        this.service = service;
        this.item = item;
        this.addCard = addCard;
        this.startChatCard = startChatCard;
        this.addText = addText;
    }

    @Override
    public void run() {
        try {
            // A missing user_id ends the lookup here and leaves the row's cards untouched.
            int result = service.getFriendStatus(this.item.getData().getString("user_id"));

            adapter.activity.runOnUiThread(new FriendStatusUpdater(this, result));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
