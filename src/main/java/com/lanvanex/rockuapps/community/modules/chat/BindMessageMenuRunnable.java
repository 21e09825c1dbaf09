/*
 * Wires the resend and delete buttons inside a message menu dialog to their listeners.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.widget.Button;

import com.lanvanex.rockuapps.community.LoadingDialog;
import com.lanvanex.rockuapps.community.R;

class BindMessageMenuRunnable implements Runnable {
    final ChatMessageFragment chatFragment;
    final LoadingDialog dialog;
    final int position;

    BindMessageMenuRunnable(ChatMessageFragment parent, LoadingDialog dialog, int position) {
        this.chatFragment = parent;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void run() {
        // Both buttons must already exist in the dialog's layout, because findViewById returns
        // null otherwise and setOnClickListener would throw.
        Button resend = (Button)this.dialog.getDialog().findViewById(R.id.resend_text_button);
        Button delete = (Button)this.dialog.getDialog().findViewById(R.id.delete_text_button);

        // Each listener reads this runnable's fragment, dialog and position.
        resend.setOnClickListener(new ResendClickListener(this));
        delete.setOnClickListener(new DeleteClickListener(this));
    }
}
