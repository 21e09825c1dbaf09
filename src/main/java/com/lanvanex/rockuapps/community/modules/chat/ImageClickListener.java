/*
 * Click listener that loadImage attaches to message images. On a tap it calls the owner's
 * resendMessage with the captured context and the two captured strings, in the order stored.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.content.Context;
import android.view.View;

class ImageClickListener implements View.OnClickListener {

    final BaseChatMessageData owner;

    final Context context;

    final String targetId;

    final String targetName;

    ImageClickListener(final BaseChatMessageData owner, final Context context,
                              final String userId, final String msgTitle) {
        this.owner = owner;
        this.context = context;
        this.targetId = userId;
        this.targetName = msgTitle;
    }

    @Override
    public void onClick(View v) {
            // resendMessage returns without doing anything when its last argument, here
            // targetName, is null or empty.
            owner.resendMessage(context, targetId, targetName);
    }
}
