/*
 * On every broadcast it receives, sets the shared isOrientationChanged flag in
 * KonectNotificationsAPIBase to true; nothing here resets it.
 */
package com.lanvanex.konect.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConfigurationChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        KonectNotificationsAPIBase.isOrientationChanged = true;
    }
}
