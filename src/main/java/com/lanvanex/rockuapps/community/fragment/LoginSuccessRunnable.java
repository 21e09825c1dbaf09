/*
 * Runs finishLogin once device registration calls back, passing the login response and progress
 * dialog it got from handleLoginResponse.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.app.ProgressDialog;

import org.json.JSONObject;

class LoginSuccessRunnable implements Runnable {

    final EmailLoginFragment fragment;
    final JSONObject response;
    final ProgressDialog dialog;

    LoginSuccessRunnable(EmailLoginFragment fragment, JSONObject response, ProgressDialog dialog) {
        this.fragment = fragment;
        this.response = response;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        fragment.finishLogin(response, dialog);
    }
}
