/*
 * Click handler for a text message body that calls hideKeyboard on the bound TextMessageData with
 * the context captured at creation.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.content.Context;
import android.view.View;

class MessageTextClickListener implements View.OnClickListener {
    final TextMessageData messageData;
    final Context context;

    MessageTextClickListener(TextMessageData messageData, Context context) {
        this.messageData = messageData;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        messageData.hideKeyboard(context);
    }
}
