/*
 * Closes the progress dialog given to the device-registration call. It returns without dismissing
 * when the fragment has no activity or that activity is finishing.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.app.ProgressDialog;

class DismissDialogRunnable implements Runnable {

    final EmailLoginFragment fragment;
    final ProgressDialog dialog;

    DismissDialogRunnable(EmailLoginFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) return;
        dialog.dismiss();
    }
}
