/*
 * List adapter for chat rows in which each ChatItem builds its own row: the item inflates the
 * view, creates a MessageViewHolder kept in the view's tag, and binds its data with the context,
 * position and selection listener. Recycled rows skip inflation and reuse the tagged holder, so
 * only binding runs for them.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class ChatItemAdapter extends ArrayAdapter<ChatItem> {
    private Context context;
    private LayoutInflater inflater;
    private OnMessageSelectedListener listener;

    public ChatItemAdapter(Context context, int resId, List<ChatItem> existing, OnMessageSelectedListener listener) {
        super(context, resId, existing);
        this.context = context;
        // The inflater is looked up once here and handed to every item that needs to inflate a
        // row.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View existingView, ViewGroup parent) {
        MessageViewHolder messageViewHolder;
        ChatItem viewEntry = getItem(position);
        if (existingView == null) {
            existingView = viewEntry.inflateView(this.inflater, parent);
            messageViewHolder = viewEntry.createViewHolder(existingView);
            existingView.setTag(messageViewHolder);
        } else {
            messageViewHolder = (MessageViewHolder) existingView.getTag();
        }
        // Items whose createViewHolder returned null get their row back without any binding.
        if (messageViewHolder != null) {
            viewEntry.bindViewHolder(messageViewHolder, this.context, position, this.listener);
        }
        return existingView;
    }
}
