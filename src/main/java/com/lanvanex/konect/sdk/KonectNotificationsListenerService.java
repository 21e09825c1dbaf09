/*
 * Handles incoming GCM messages only after the SDK is initialized. Messages from the sender that
 * getSenderId also returns are forwarded to the popup service. The forwarded intent carries the
 * message string as its envelope and uses the remote notification action, and the same intent is
 * also sent as a local broadcast. Other senders are ignored, and errors are reported rather than
 * thrown.
 */
package com.lanvanex.konect.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GcmListenerService;

public class KonectNotificationsListenerService extends GcmListenerService {
    @Override
    public void onMessageReceived(String from, Bundle bundle) {
        if (!KonectSdkInstance.isInitialized()) return;
        try {
            if (from.equals("YOUR_GCM_SENDER_ID")) {
                Context context = this.getApplicationContext();

                Intent intent = new Intent(context, KonectNotificationsPopupService.class);
                intent.setAction("com.lanvanex.konect.sdk.launch_from_remote_notification");
                intent.putExtra("envelop", bundle.getString("message"));
                context.startService(intent);

                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

            }
        }
        catch (Throwable t) {
            ErrorReporter.report(t);
        }
    }
}
