/*
 * Shows the generic load-error message as a long toast on the owning DataSyncHandler's activity,
 * which posts it after an acceptable JSON failure.
 */
package com.lanvanex.rockuapps.community.util;

import android.widget.Toast;

import com.lanvanex.rockuapps.community.R;

class HandlerLoadErrorToastRunnable implements Runnable {
    final DataSyncHandler owner;

    HandlerLoadErrorToastRunnable(DataSyncHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(this.owner.activity, this.owner.activity.getString(R.string.rocku_loaderror_message), Toast.LENGTH_LONG).show();
    }
}
