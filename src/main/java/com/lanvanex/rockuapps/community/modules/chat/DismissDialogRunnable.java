/*
 * Closes the given progress dialog, then has the chat fragment fetch its latest messages with the
 * flag set to true.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.app.ProgressDialog;

class DismissDialogRunnable implements Runnable {
    private final ChatMessageFragment chatFragment;
    private final ProgressDialog dialog;

    DismissDialogRunnable(ChatMessageFragment parent, ProgressDialog dialog) {
        this.chatFragment = parent;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        this.dialog.dismiss();
        this.chatFragment.fetchLatestMessages(true);
    }
}
