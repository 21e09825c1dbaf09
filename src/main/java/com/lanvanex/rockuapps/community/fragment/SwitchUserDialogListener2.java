/*
 * Handles the switch-user dialog shown by handleFacebookUser. Confirming continues the login by
 * fetching user data with the same progress dialog. Declining shows a cancel toast, clears the
 * newly saved session and puts the pre-login token back.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.core.SessionStore;

class SwitchUserDialogListener2 extends ActionCallback {
    final OptionLoginFragment fragment;
    final ProgressDialog progressDialog;

    SwitchUserDialogListener2(OptionLoginFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
        this.progressDialog = dialog;
    }

    @Override
    public void onDeclined() {
        Toast.makeText(
                fragment.getContext(), fragment.getString(R.string.rocku_log_in_cancel), Toast.LENGTH_LONG)
                .show();
        // handleFacebookUser saved this session just before showing the dialog, so clearing it
        // undoes this login locally.
        new SessionStore(fragment.getActivity())
                .clearSession();
        fragment.getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE)
                .edit()
                .putString("token", fragment.token)
                .apply();
    }

    @Override
    public void onConfirmed() {
        fragment.loadUserData(progressDialog);
    }
}
