/*
 * Runnable that closes the given progress dialog and then makes the fragment's login buttons
 * clickable again; loadUserData hands it to CommunityApi.fetchUserInfo as its second callback.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.app.ProgressDialog;

class DismissAndRefreshTask implements Runnable {
    final ProgressDialog progressDialog;
    final OptionLoginFragment fragment;

    DismissAndRefreshTask(OptionLoginFragment fragment, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        progressDialog.dismiss();
        fragment.setButtonsClickable(true);
    }
}
