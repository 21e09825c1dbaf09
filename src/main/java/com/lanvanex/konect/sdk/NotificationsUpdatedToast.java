/*
 * Shows a long toast with a fixed message; updateNotificationSettings posts it in test mode after
 * a successful update.
 */
package com.lanvanex.konect.sdk;

import android.widget.Toast;

class NotificationsUpdatedToast extends SafeRunnable {
    final KonectApiBase api;

    NotificationsUpdatedToast(KonectApiBase api) {
        this.api = api;
    }

    @Override
    public void execute() {
        Toast toast = Toast.makeText(KonectSdkInstance.getInstance().getContext(), "プッシュ通知ユーザ登録を行いました", Toast.LENGTH_LONG);
        toast.show();
    }
}
