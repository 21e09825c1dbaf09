/*
 * Counts app launches and stores the last launch time in the push preferences; the count starts
 * from 0, so the first recordLaunch stores 1.
 */
package com.lanvanex.konect.sdk;

import android.content.SharedPreferences;

final class LaunchTracker {
    private static final LaunchTracker instance = new LaunchTracker();

    static LaunchTracker getInstance() {
        return instance;
    }

    void recordLaunch() {
        SharedPreferences prefs = KonectSdkInstance.getInstance().getNotificationState().getPreferences();
        prefs.edit()
                .putInt("launchCount", prefs.getInt("launchCount", 0) + 1)
                .putLong("lastLaunchedAt", System.currentTimeMillis())
                .apply();
    }
}
