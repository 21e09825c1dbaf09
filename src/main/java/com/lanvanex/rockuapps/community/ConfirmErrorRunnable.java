/*
 * Shows an error message either as an alert dialog with one confirming button or, when the context
 * is not a live activity, as a long toast.
 */
package com.lanvanex.rockuapps.community;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

final class ConfirmErrorRunnable implements Runnable {
    final Context context;
    final String message;
    final String confirmMessage;

    ConfirmErrorRunnable(Context context, String message, String confirmMessage) {
        this.context = context;
        this.message = message;
        this.confirmMessage = confirmMessage;
    }

    @Override
    public void run() {
        // A dialog needs a running Activity window; a finishing activity or a non-activity context
        // gets the toast instead.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            new AlertDialog.Builder(context).setMessage(message).setPositiveButton(confirmMessage, null).show();
        } else {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }
}
