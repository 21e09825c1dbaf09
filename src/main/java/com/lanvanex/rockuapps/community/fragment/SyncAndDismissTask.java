/*
 * Callback for the guest session that GuestConfirmListener starts. When a community user id is
 * stored in the preferences, it routes on with loadUserAccount(false). In every case it dismisses
 * the progress dialog if the fragment's activity is still present and not finishing.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.app.ProgressDialog;
import android.content.Context;

import com.lanvanex.rockuapps.community.TutorialActivity;

class SyncAndDismissTask implements Runnable {
    final GuestConfirmListener l;
    final TutorialActivity activity;
    final ProgressDialog progressDialog;

    SyncAndDismissTask(GuestConfirmListener l, TutorialActivity activity, ProgressDialog progressDialog) {
        this.l = l;
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        String id = activity.getSharedPreferences("myprefs", Context
                .MODE_PRIVATE).getString("community_user_id", null);
        // With no stored community user id there is no routing, and the buttons are left
        // untouched.
        if (id != null) {
            l.f.loadUserAccount(false);
        }
        if (l.f.getActivity() != null && !l.f.getActivity().isFinishing()) {
            progressDialog.dismiss();
        }
    }
}
