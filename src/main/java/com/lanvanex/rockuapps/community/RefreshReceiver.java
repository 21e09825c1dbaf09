/*
 * Posts an EmptyMarker event to the shared bus on every broadcast it receives, so subscribers can
 * refresh. It reads neither the intent's contents nor the stored activity.
 */
package com.lanvanex.rockuapps.community;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.EmptyMarker;

class RefreshReceiver extends BroadcastReceiver {
    final MainActivity activity;

    RefreshReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BusProvider.getBus().post(new EmptyMarker());
    }
}
