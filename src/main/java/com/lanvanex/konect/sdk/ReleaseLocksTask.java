/*
 * Releases the popup service's wake lock every time. The keyguard lock is released only on API
 * levels below 21, Lollipop.
 */
package com.lanvanex.konect.sdk;

import android.os.Build;

class ReleaseLocksTask extends SafeRunnable {
    final KonectNotificationsPopupService service;

    ReleaseLocksTask(KonectNotificationsPopupService service) {
        this.service = service;
    }

    @Override
    public void execute() {
        service.releaseWakeLock();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            service.releaseKeyguardLock();
        }
    }
}
