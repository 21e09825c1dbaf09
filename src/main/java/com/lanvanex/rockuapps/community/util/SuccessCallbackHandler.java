/*
 * Handles a profile request response so that the callback runs however the request ends, except
 * after an unacceptable JSON error, which posts its message on the bus instead. A successful body
 * without an error flag goes to CommunityApi.saveProfile with the application context, and the
 * callback is handed over rather than run here. The callback must be non-null because it is called
 * without a check.
 */
package com.lanvanex.rockuapps.community.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lanvanex.rockuapps.community.ErrorDisplay;
import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.ErrorResponseHandler;
import com.lanvanex.rockuapps.community.api.response.ResponseErrors;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;

import org.apache.http.Header;
import org.json.JSONObject;

final class SuccessCallbackHandler extends ErrorResponseHandler {
    final Runnable callback;
    final Activity activity;

    SuccessCallbackHandler(Context context, Bundle extras, ErrorDisplayMode errorDisplay, Activity activity, Runnable callback) {
        super(context, extras, errorDisplay);
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Here the callback runs before the base class handles the failure; the JSON overload
        // below runs it after.
        this.callback.run();
        super.onFailure(statusCode, headers, responseString, throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        super.onFailure(statusCode, headers, throwable, response);
        if (!ResponseErrors.isAcceptable(response)) {
            String message = ResponseErrors.getErrorMessage(response);
            BusProvider.getBus().post(new IdTitlePair(0, message));
        } else {
            this.callback.run();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // Errors are cleared before the body is checked, on both branches.
        ErrorDisplay.clearErrors(activity);
        if(ApiErrorChecker.hasError(response)) {
            this.callback.run();
        } else {
            Context context = activity.getApplicationContext();
            CommunityApi.saveProfile(context, response, callback);
        }
    }
}
