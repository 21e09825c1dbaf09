/*
 * Runnable that carries the server response, Facebook id, profile, access token and progress
 * dialog from onServerLoginSuccess through CommunityApi.registerDevice. When run, it hands them
 * all to handleFacebookUser, which saves the session and continues the login.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.app.ProgressDialog;

import com.facebook.AccessToken;
import com.facebook.Profile;

import org.json.JSONObject;

class LoginCompletionTask implements Runnable {
    final OptionLoginFragment fragment;
    final JSONObject response;
    final String id;
    final Profile profile;
    final AccessToken accessToken;
    final ProgressDialog progressDialog;

    LoginCompletionTask(OptionLoginFragment f, JSONObject response, String id, Profile profile, AccessToken accessToken, ProgressDialog dialog) {
        fragment = f;
        this.response = response;
        this.id = id;
        this.profile = profile;
        this.accessToken = accessToken;
        progressDialog = dialog;
    }

    @Override
    public void run() {
        fragment.handleFacebookUser(response, id, profile, accessToken, progressDialog);
    }
}
