/*
 * Callback handed to the user-info fetch next to PostLoginRunnable. It closes the shared progress
 * dialog first, then makes the fragment's buttons clickable again so another attempt can start.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.app.ProgressDialog;

class DismissAndEnableRunnable implements Runnable {

    final EmailLoginFragment fragment;
    final ProgressDialog dialog;

    DismissAndEnableRunnable(EmailLoginFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
        fragment.setButtonsClickable(true);
    }
}
