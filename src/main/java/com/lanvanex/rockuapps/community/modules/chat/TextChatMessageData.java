/*
 * A chat list item that shows plain text in the status row and carries a timestamp.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvanex.rockuapps.community.R;

public class TextChatMessageData extends BaseChatMessageData {
    private String text;
    private long timestamp;

    public TextChatMessageData(String text, long timestamp) {
        this.text = text;
        this.timestamp = timestamp;
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the caller adds the returned view itself.
        return inflater.inflate(R.layout.chat_listview_message, parent, false);
    }

    @Override
    public String getLabel() {
        // Returned as a decimal string (for example, 1700 becomes "1700"), which
        // MessageTimeComparator parses back as a long.
        return String.valueOf(this.timestamp);
    }

    @Override
    public void bindViewHolder(MessageViewHolder holder, Context context, int position, OnMessageSelectedListener listener) {
        // バインドする
        holder.statusLayout.setVisibility(View.VISIBLE);
        // Only the status row stays visible for this item; the sent, received and system rows are
        // hidden.
        holder.sentLayout.setVisibility(View.GONE);
        holder.receivedLayout.setVisibility(View.GONE);
        holder.systemLayout.setVisibility(View.GONE);

        holder.titleView.setText(this.text);
    }

    @Override
    public boolean isSelectable() {
        // Being selectable puts these items ahead of non-selectable ones in MessageTimeComparator.
        return true;
    }
}
