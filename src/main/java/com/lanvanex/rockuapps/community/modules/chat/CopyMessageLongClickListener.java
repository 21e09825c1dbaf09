/*
 * Long-press handler for a text message body that opens the shared copy dialog with the holder's
 * bodyView text, read at the moment of the press rather than when the listener was made.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.content.Context;
import android.view.View;

class CopyMessageLongClickListener implements View.OnLongClickListener {
    final TextMessageData messageData;
    final Context context;
    final MessageViewHolder holder;

    CopyMessageLongClickListener(TextMessageData messageData, Context context, MessageViewHolder holder) {
        this.messageData = messageData;
        this.context = context;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        com.lanvanex.rockuapps.community.util.CommunityApi.showCopyDialog(context, String.valueOf(holder.bodyView.getText()));
        return false;
    }
}
