/*
 * Receives the alarm broadcasts set by scheduleLocalNotification, whose actions start with the
 * launch_from_local_notification prefix followed by a label. If needed, it initializes the SDK
 * without a callback. It then cancels the matching pending intent and passes the action and the
 * envelop extra on to the popup service.
 */
package com.lanvanex.konect.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class KonectLocalNotificationsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.startsWith("com.lanvanex.konect.sdk.launch_from_local_notification")) {
            if (!KonectSdkInstance.isInitialized()) {
                KonectSdkInstance.getInstance().initialize(context.getApplicationContext(), null);
            }

            KonectNotificationsAPI.completeLocalNotification(action);

            context = context.getApplicationContext();

            Intent serviceIntent = new Intent(context, KonectNotificationsPopupService.class);
            serviceIntent.setAction(action);
            serviceIntent.putExtra("envelop", intent.getStringExtra("envelop"));
            context.startService(serviceIntent);
        }
    }
}
