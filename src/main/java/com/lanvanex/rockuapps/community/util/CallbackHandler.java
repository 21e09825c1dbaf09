/*
 * Handles a JSON API response for a request whose callback must run when there is nothing to
 * process: after a text failure, after an acceptable JSON error, or when ApiErrorChecker flags the
 * body. A successful body goes instead to GroupMembersTask through CommunityApi.runInBackground,
 * and this handler is passed along with it. An unacceptable JSON error posts its message on the
 * bus as an IdTitlePair with id 0, and the callback does not run.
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

final class CallbackHandler extends ErrorResponseHandler {
    final String extraValue;
    final Runnable callback;
    final Activity activity;

    CallbackHandler(Context context, Bundle extras, ErrorDisplayMode errorDisplay, Activity activity, Runnable callback, String extraValue) {
        super(context, extras, errorDisplay);
        this.activity = activity;
        this.callback = callback;
        this.extraValue = extraValue;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        // Unlike the text overload, this one does not call the base class's failure handling.
        if (!ResponseErrors.isAcceptable(response)) {
            String message = ResponseErrors.getErrorMessage(response);
            BusProvider.getBus().post(new IdTitlePair(0, message));
        } else {
            if (callback != null) {
                callback.run();
            }
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // Errors are cleared before the body is checked, so old error displays disappear even when
        // the body then reports an error.
        ErrorDisplay.clearErrors(activity);
        if (ApiErrorChecker.hasError(response)) {
            if (callback != null) {
                callback.run();
            }
        } else {
            CommunityApi.runInBackground(new GroupMembersTask(CallbackHandler.this, response));
        }
    }
}
