/*
 * Click handler that dismisses the dialog it was given at creation and does nothing else.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ChatMessageFragment chatFragment;
    final Dialog dialog;

    DismissClickListener(ChatMessageFragment chatFragment, Dialog dialog) {
        this.chatFragment = chatFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
