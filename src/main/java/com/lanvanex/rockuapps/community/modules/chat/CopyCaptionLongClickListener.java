/*
 * Long-press handler that opens the shared copy dialog for an image message's caption, using the
 * caption text captured at bind time rather than the view's current text.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.content.Context;
import android.view.View;

class CopyCaptionLongClickListener implements View.OnLongClickListener {
    final ImageMessageData messageData;
    final Context context;
    final CharSequence caption;

    CopyCaptionLongClickListener(ImageMessageData messageData, Context context, CharSequence caption) {
        this.messageData = messageData;
        this.context = context;
        this.caption = caption;
    }

    @Override
    public boolean onLongClick(View view) {
        com.lanvanex.rockuapps.community.util.CommunityApi.showCopyDialog(context, String.valueOf(caption));
        return false;
    }
}
