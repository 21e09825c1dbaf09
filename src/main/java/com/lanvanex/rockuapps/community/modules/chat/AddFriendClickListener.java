/*
 * Starts the add-friend chain when the add card of a search row is tapped. It keeps the row's
 * adapter, item, repository and views so that the later runnables can reach this same row back
 * through their owner fields. The tapped user's id goes to the adapter's friendRequestSender
 * together with an AddFriendCallback, which continues the chain.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import com.lanvanex.rockuapps.community.CommunityRepository;

import org.json.JSONException;

class AddFriendClickListener implements View.OnClickListener {
    final FriendSearchAdapter adapter;
    final FriendSearchItem item;
    final CommunityRepository service;
    final CardView addCard;
    final CardView startChatCard;
    final TextView addText;

    AddFriendClickListener(FriendSearchAdapter adapter,
                           FriendSearchItem item,
                           CommunityRepository service,
                           CardView addCard,
                           CardView startChatCard,
                           TextView addText) {
        this.adapter = adapter;
        this.item = item;
        this.service = service;
        this.addCard = addCard;
        this.startChatCard = startChatCard;
        this.addText = addText;
    }

    @Override
    public void onClick(View v) {
        // A missing user_id stops the chain here, and only a stack trace is printed.
        try {
            this.adapter.friendRequestSender.runGuarded(
                    this.item.getData().getString("user_id"),
                    new AddFriendCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
