/*
 * Wraps a short toast message in a Runnable so it can be posted to the main thread, where toasts
 * have to be shown.
 */
package com.lanvanex.rockuapps.community;

import android.content.Context;
import android.widget.Toast;

final class NotifyErrorRunnable implements Runnable {
    final Context context;
    final String message;

    NotifyErrorRunnable(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
