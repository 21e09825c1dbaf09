/*
 * Runs on a Timer thread and releases the popup service's static wake lock. It checks isHeld()
 * first, because releasing a lock that is not held throws.
 */
package com.lanvanex.konect.sdk;

import java.util.TimerTask;

class WakeLockReleaseTimerTask extends TimerTask {
    final KonectNotificationsPopupService service;

    WakeLockReleaseTimerTask(KonectNotificationsPopupService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (KonectNotificationsPopupService.wakeLock.isHeld()) {
            KonectNotificationsPopupService.wakeLock.release();
        }
    }
}
