/*
 * Answers the switch-user prompt from finishLogin. Confirming continues with performLogin on the
 * same progress dialog. Cancelling shows a toast, clears the saved session and writes back the
 * token stored before this login; it does not close the dialog.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.core.SessionStore;

class SwitchUserDialogListener extends ActionCallback {

    final EmailLoginFragment fragment;
    final ProgressDialog dialog;

    SwitchUserDialogListener(EmailLoginFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        // Undoes this login's local effects: the session saved by finishLogin and the access token
        // written by handleLoginResponse.
        Toast.makeText(fragment.getContext(), fragment.getContext().getString(R.string.rocku_log_in_cancel), Toast.LENGTH_SHORT).show();
        final SessionStore sessionStore = new SessionStore(fragment.getActivity());
        sessionStore.clearSession();
        final SharedPreferences settings = fragment.getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        settings.edit().putString("token", fragment.token).apply();
    }

    @Override
    public void onConfirm() {
        fragment.performLogin(dialog);
    }
}
