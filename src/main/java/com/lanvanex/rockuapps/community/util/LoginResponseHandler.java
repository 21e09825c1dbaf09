/*
 * Handles the login response. On success it checks the error flag, records a suspended state in
 * CommunityApi.profileLoaded, and replaces the stored user preferences with the response. It then
 * hands a profile save to CommunityApi.runInBackground and runs the success callback. Both failure
 * overloads and onSuccess reset CommunityApi.userRefreshing to false, and the failures run the
 * optional failure callback.
 */
package com.lanvanex.rockuapps.community.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lanvanex.rockuapps.community.CommunityRepository;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class LoginResponseHandler extends JsonHttpResponseHandler {
    final SharedPreferences preferences;
    final Context context;
    final Runnable onSuccessCallback;
    final Runnable onFailureCallback;

    LoginResponseHandler(SharedPreferences preferences, Context context, Runnable onSuccessCallback, Runnable onFailureCallback) {
        this.preferences = preferences;
        this.context = context;
        this.onSuccessCallback = onSuccessCallback;
        this.onFailureCallback = onFailureCallback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        CommunityApi.userRefreshing = false;
        if (onFailureCallback != null) onFailureCallback.run();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        CommunityApi.userRefreshing = false;
        if (onFailureCallback != null) onFailureCallback.run();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        CommunityApi.userRefreshing = false;
        // An error response returns here after userRefreshing is reset. No preference changes and
        // neither callback runs.
        if (ApiErrorChecker.hasError(response)) return;
        // Reset to false on each non-error success; only a suspended value equal to the string
        // "true" sets it back to true.
        CommunityApi.profileLoaded = false;
        if (response.has("suspended")) {
            try {
                String status = response.getString("suspended");
                if (status != null && status.equals("true")) {
                    CommunityApi.profileLoaded = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        CommunityApi.clearUserPrefs(preferences);
        CommunityApi.saveUserPrefs(preferences, response);
        CommunityRepository client = new CommunityRepository(context);
        CommunityApi.runInBackground(new ProfileUpdateRunnable(this, client, response));
        // Runs after the preferences are written, so the callback can read the new user values.
        if (onSuccessCallback != null) onSuccessCallback.run();
    }
}
