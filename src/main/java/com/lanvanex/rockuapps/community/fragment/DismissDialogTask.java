/*
 * Runnable that onServerLoginSuccess passes to CommunityApi.registerDevice; it dismisses the
 * progress dialog only while the fragment still has an activity that is not finishing.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.app.ProgressDialog;

class DismissDialogTask implements Runnable {
    final OptionLoginFragment fragment;
    final ProgressDialog progressDialog;
    DismissDialogTask(OptionLoginFragment f, ProgressDialog dialog) {
        fragment = f;
        progressDialog = dialog;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            progressDialog.dismiss();
        }
    }
}
