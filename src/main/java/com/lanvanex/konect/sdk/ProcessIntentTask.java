/*
 * Guarded task that runs the API's internal intent processing unless the orientation-changed flag
 * is set.
 */
package com.lanvanex.konect.sdk;

final class ProcessIntentTask extends SafeRunnable {

    @Override
    public void execute() {
        if (!KonectNotificationsAPIBase.isOrientationChanged) {
            KonectNotificationsAPI.processIntentInternal();
        }
    }
}
