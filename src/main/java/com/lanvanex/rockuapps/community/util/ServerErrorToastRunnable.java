/*
 * Shows the server-error message as a long toast on the owning DataSyncHandler's activity, which
 * posts it after a failure with a text body.
 */
package com.lanvanex.rockuapps.community.util;

import android.widget.Toast;

import com.lanvanex.rockuapps.community.R;

class ServerErrorToastRunnable implements Runnable {
    final DataSyncHandler owner;

    ServerErrorToastRunnable(DataSyncHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(this.owner.activity, this.owner.activity.getString(R.string.rocku_servererror_message), Toast.LENGTH_LONG).show();
    }
}
