/*
 * Runnable that closes the given progress dialog, asks the owning fragment to fetch friends with
 * no callback, and then clears the fragment's loading flag.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.app.ProgressDialog;

class DismissDialogTask implements Runnable {

    final FriendListFragment owner;
    final ProgressDialog dialog;

    DismissDialogTask(FriendListFragment owner, ProgressDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        this.dialog.dismiss();
        owner.fetchFriends(null);
        owner.loading = false;
    }
}
