/*
 * Attaches a CopyTextClickListener to the copy button inside a LoadingDialog, so that tapping the
 * button copies the given text.
 */
package com.lanvanex.rockuapps.community.util;

import android.content.Context;
import android.widget.Button;

import com.lanvanex.rockuapps.community.LoadingDialog;
import com.lanvanex.rockuapps.community.R;

final class CopyTextDialogRunnable implements Runnable {
    final LoadingDialog dialog;
    final Context context;
    final String text;

    CopyTextDialogRunnable(LoadingDialog dialog, Context context, String text) {
        this.dialog = dialog;
        this.context = context;
        this.text = text;
    }

    @Override
    public void run() {
        // Looks the button up in the dialog's own view, so this must run once getDialog() returns
        // the shown dialog.
        Button button = (Button) dialog.getDialog().findViewById(R.id.copy_text_button);
        button.setOnClickListener(new CopyTextClickListener(this));
    }
}
