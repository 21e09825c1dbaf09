/*
 * Copies the user's name and icon URL from a user-info response into SharedPreferences, and runs
 * an optional callback when the request finishes.
 */
package com.lanvanex.rockuapps.community.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.ErrorResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class UserInfoResponseHandler extends ErrorResponseHandler {
    final SharedPreferences preferences;
    final Runnable onFinishCallback;

    UserInfoResponseHandler(Context context, Bundle arguments, ErrorDisplayMode errorDisplayMode, SharedPreferences preferences, Runnable onFinishCallback) {
        super(context, arguments, errorDisplayMode);
        this.preferences = preferences;
        this.onFinishCallback = onFinishCallback;
    }

    @Override
    public void onFinish() {
        // Runs the callback without calling the superclass onFinish.
        if (onFinishCallback != null) onFinishCallback.run();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // Error responses write nothing to the preferences.
        if (ApiErrorChecker.hasError(response)) return;
        SharedPreferences.Editor editor = preferences.edit();
        try {
            // isNull is true for a missing key as well as an explicit null, so in either case the
            // stored value is kept.
            if (!response.isNull("name")) {
                editor.putString("user_name", response.getString("name"));
            }
            if (!response.isNull("icon_url")) {
                editor.putString("user_icon_url", response.getString("icon_url"));
            }
        } catch (JSONException e) {
            RockuLog.logDebug(e.getMessage());
        }
        // Applied even after a JSONException, so a name written before the failure is still saved.
        editor.apply();
    }
}
