/*
 * Confirm handler for the guest dialog shown by showGuestConfirm. On confirm it records guest
 * status in the app preferences. Inside a TutorialActivity it then shows a non-cancelable progress
 * dialog and starts a session with CommunityApi.initSession, handing it a SyncAndDismissTask. In
 * any other activity it just finishes that activity.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.app.ProgressDialog;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.TutorialActivity;
import com.lanvanex.rockuapps.community.util.AppPreferences;
import com.lanvanex.rockuapps.community.util.CommunityApi;

class GuestConfirmListener extends ActionCallback {
    final OptionLoginFragment f;
    GuestConfirmListener(OptionLoginFragment fragment) {
        f = fragment;
    }

    @Override
    public void onConfirmed() {
        new AppPreferences(f.getActivity()).setGuestStatus(true);
        if (f.getActivity() != null) {
            if (f.getActivity() instanceof TutorialActivity) {
                TutorialActivity activity = (TutorialActivity) f.getActivity();
                final ProgressDialog progressDialog = new ProgressDialog(f.getActivity());
                progressDialog.setCancelable(false);
                progressDialog.setMessage(f.getString(R.string.rocku_processing));
                progressDialog.show();
                // SyncAndDismissTask reaches the fragment through this listener's f field, so the
                // listener itself is passed rather than the fragment.
                CommunityApi.initSession(activity, new SyncAndDismissTask(this, activity, progressDialog));
            } else {
                f.getActivity().finish();
            }
        }
    }
}
