/*
 * Click handler for the copy button wired up by CopyTextDialogRunnable. It puts the owner's text
 * on the system clipboard and then dismisses the owner's dialog.
 */
package com.lanvanex.rockuapps.community.util;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.lanvanex.rockuapps.community.R;

class CopyTextClickListener implements View.OnClickListener {
    final CopyTextDialogRunnable owner;

    CopyTextClickListener(CopyTextDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // API 11 and later use the content ClipboardManager with a ClipData labelled from a string
        // resource. Older versions fall back to the text ClipboardManager, which takes only the
        // plain string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) owner.context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(owner.context.getResources().getString(R.string.rocku_chat_message_copy), owner.text);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) owner.context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(owner.text);
        }
        owner.dialog.getDialog().dismiss();
    }
}
