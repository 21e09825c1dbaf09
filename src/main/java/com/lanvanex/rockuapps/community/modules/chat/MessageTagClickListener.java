/*
 * Click handler for a text message's user icon: it reads the Integer row position from the view's
 * tag and forwards it to the selection listener, if one is set.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.view.View;

class MessageTagClickListener implements View.OnClickListener {
    final OnMessageSelectedListener listener;
    final TextMessageData messageData;

    MessageTagClickListener(TextMessageData messageData, OnMessageSelectedListener listener) {
        this.messageData = messageData;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            Integer position = (Integer) view.getTag();
            listener.onMessageSelected(position);
        }
    }
}
