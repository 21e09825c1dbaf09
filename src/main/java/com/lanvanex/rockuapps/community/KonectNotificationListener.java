/*
 * Receives callbacks from the notification SDK and acts only when the app is launched from a
 * notification. In that case it rebroadcasts the notification's JSON payload, through the
 * app-local broadcast manager under a fixed action, so a receiver inside the app can handle it.
 * The other callbacks are left empty.
 */
package com.lanvanex.rockuapps.community;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lanvanex.konect.sdk.IKonectNotificationsCallback;

import org.json.JSONObject;

class KonectNotificationListener implements IKonectNotificationsCallback {
    final MainApplication application;

    KonectNotificationListener(MainApplication application) {
        this.application = application;
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onLaunchFromMessage(final String s, final String s1, final JSONObject jsonObject) {

    }

    @Override
    public void onLaunchFromNotification(final String s, final String s1, final JSONObject jsonObject) {
        Intent broadcast = new Intent("com_lanvanex_rockuapps_community_launch_by_push");
        // The payload travels as JSON text under the "extra" key, the same key PushExtraReceiver
        // parses back into a JSONObject.
        broadcast.putExtra("extra", jsonObject.toString());
        LocalBroadcastManager.getInstance(application).sendBroadcast(broadcast);
    }

    @Override
    public void onNotification(final String s, final String s1, final JSONObject jsonObject, final boolean b, final boolean b1) {

    }

    @Override
    public void onUpdateMessages() {

    }
}
