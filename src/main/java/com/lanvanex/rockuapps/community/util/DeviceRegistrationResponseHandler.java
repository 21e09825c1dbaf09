/*
 * Completes a device registration request. On success it stores the user id, client id, app
 * version, notification id and any returned access token in "myprefs". In each of its callbacks,
 * CommunityApi.sessionRegistering is cleared, then onFinished runs, then onRegistered or onFailed
 * depending on the outcome. Each runnable runs only when it is not null.
 */
package com.lanvanex.rockuapps.community.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lanvanex.rockuapps.community.ErrorDisplay;
import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.ErrorResponseHandler;
import com.lanvanex.rockuapps.community.api.response.ResponseErrors;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;

import org.apache.http.Header;
import org.json.JSONObject;

final class DeviceRegistrationResponseHandler extends ErrorResponseHandler {
    final AppCompatActivity activity;
    final String userId;
    final String clientId;
    final String version;
    final String notificationId;
    final Runnable onFinished;
    final Runnable onRegistered;
    final Runnable onFailed;

    DeviceRegistrationResponseHandler(Context context, Bundle extras, ErrorDisplayMode errorDisplay, AppCompatActivity activity, String userId, String clientId,
                                      String version, String notificationId, Runnable onFinished, Runnable onRegistered, Runnable onFailed) {
        super(context, extras, errorDisplay);
        this.activity = activity;
        this.userId = userId;
        this.clientId = clientId;
        this.version = version;
        this.notificationId = notificationId;
        this.onFinished = onFinished;
        this.onRegistered = onRegistered;
        this.onFailed = onFailed;
    }

    /**
     * Shared by all three failure paths, so the flag reset and the order of onFinished before
     * onFailed stay the same for each of them.
     */
    private void fail() {
        CommunityApi.sessionRegistering = false;
        if (onFinished != null) onFinished.run();
        if (onFailed != null) onFailed.run();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        fail();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        super.onFailure(statusCode, headers, throwable, response);
        // After the base handler runs, an unaccepted error is also posted on the bus as an
        // IdTitlePair with id 0 and the server's message.
        if (!ResponseErrors.isAcceptable(response)) {
            String message = ResponseErrors.getErrorMessage(response);
            BusProvider.getBus().post(new IdTitlePair(0, message));
        }
        fail();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        ErrorDisplay.clearErrors(activity);
        if (ApiErrorChecker.hasError(response)) {
            fail();
            return;
        }
        // The ids, version and notification id saved here come from the values this handler was
        // built with, not from the response. Only the token is read from the body. A null
        // notificationId is stored as an empty string. Without an access_token key, the previous
        // token is kept.
        SharedPreferences.Editor editor = activity.getSharedPreferences("myprefs", Context.MODE_PRIVATE).edit();
        editor.putString("community_user_id", userId);
        editor.putString("client_id", clientId);
        editor.putString("previous_app_version", version);
        editor.putString("notification_id", notificationId != null ? notificationId : "");
        if (response.has("access_token")) {
            editor.putString("token", response.optString("access_token"));
        }
        editor.apply();
        // The flag is cleared only after apply, so the saved values are already in memory when it
        // changes.
        CommunityApi.sessionRegistering = false;
        if (onFinished != null) onFinished.run();
        if (onRegistered != null) onRegistered.run();
    }
}
