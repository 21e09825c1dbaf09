/*
 * Sets up shared services once per process before any activity runs: the community database first,
 * then the notification and play SDKs, each with a listener built on the application context.
 */
package com.lanvanex.rockuapps.community;

import android.app.Application;

import com.lanvanex.fello_play.sdk.FelloPlayApi;
import com.lanvanex.konect.sdk.KonectNotificationsAPI;
import com.lanvanex.rockuapps.community.util.CommunityApi;

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        CommunityApi.initDatabase(this);
        KonectNotificationsAPI.initialize(this, new KonectNotificationListener(this));
        FelloPlayApi.initialize(this, null, null, false, new FelloPlayDelegate(this), null);
    }
}
