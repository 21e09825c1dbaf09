/*
 * Handles the outcome of a Facebook login. Success is only logged, while cancel and error each
 * show a long toast built on the application context from ActivityHost.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.content.Context;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.util.RockuLog;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    final SharePresenter presenter;
    final ActivityHost activityHost;

    FacebookLoginCallback(SharePresenter presenter, ActivityHost activityHost) {
        this.presenter = presenter;
        this.activityHost = activityHost;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        RockuLog.log("Login");
    }

    @Override
    public void onCancel() {
        // The application context lets the toast be shown without depending on an Activity that
        // may already be finishing.
        Context context = activityHost
                .getApplicationContext();
        Toast.makeText(context, context.getString(R.string.rocku_log_in_cancel), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(FacebookException error) {
        Context context = activityHost
                .getApplicationContext();
        // The exception's own message text is shown as is.
        Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
    }
}
