/*
 * Click handler for an image message's caption: each click calls hideKeyboard on the bound
 * ImageMessageData with the context captured at creation.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.content.Context;
import android.view.View;

class CaptionClickListener implements View.OnClickListener {
    final ImageMessageData messageData;
    final Context context;

    CaptionClickListener(ImageMessageData messageData, Context context) {
        this.messageData = messageData;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        messageData.hideKeyboard(context);
    }
}
