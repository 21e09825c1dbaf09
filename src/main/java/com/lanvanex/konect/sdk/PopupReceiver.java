/*
 * Broadcast receiver that answers any broadcast it gets by submitting a RemovePopupTask to the SDK
 * instance. The intent's content is not read.
 */
package com.lanvanex.konect.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PopupReceiver extends BroadcastReceiver {

    final KonectNotificationsPopupService service;

    PopupReceiver(KonectNotificationsPopupService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        KonectSdkInstance.getInstance().submit(new RemovePopupTask(this));
    }
}
