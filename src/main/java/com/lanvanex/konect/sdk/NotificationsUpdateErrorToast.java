/*
 * Shows a long toast with an error message that the caller passes in; updateNotificationSettings
 * posts it in test mode after a failure.
 */
package com.lanvanex.konect.sdk;

import android.widget.Toast;

class NotificationsUpdateErrorToast extends SafeRunnable {
    final KonectApiBase api;
    final String message;

    NotificationsUpdateErrorToast(KonectApiBase api, String message) {
        this.api = api;
        this.message = message;
    }

    @Override
    public void execute() {
        Toast toast = Toast.makeText(KonectSdkInstance.getInstance().getContext(), message, Toast.LENGTH_LONG);
        toast.show();
    }
}
