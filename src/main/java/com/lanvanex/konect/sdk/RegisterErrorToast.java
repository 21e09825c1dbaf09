/*
 * Shows a long toast with the error message that updateNotificationSettingsWithCount passes in
 * test mode after a failed update.
 */
package com.lanvanex.konect.sdk;

import android.widget.Toast;

class RegisterErrorToast extends SafeRunnable {
    final KonectApiBase api;
    final String message;

    RegisterErrorToast(KonectApiBase api, String message) {
        this.api = api;
        this.message = message;
    }

    @Override
    public void execute() {
        Toast toast = Toast.makeText(KonectSdkInstance.getInstance().getContext(), message, Toast.LENGTH_LONG);
        toast.show();
    }
}
