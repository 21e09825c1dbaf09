/*
 * Shows the generic load-error message as a long toast on the owning FriendRequestHandler's
 * activity. FriendRequestHandler posts it when an acceptable failure has no errors array.
 */
package com.lanvanex.rockuapps.community.util;

import android.widget.Toast;

import com.lanvanex.rockuapps.community.R;

class FriendLoadErrorToastRunnable implements Runnable {
    final FriendRequestHandler owner;

    FriendLoadErrorToastRunnable(FriendRequestHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(this.owner.activity, this.owner.activity.getString(R.string.rocku_loaderror_message), Toast.LENGTH_LONG).show();
    }
}
