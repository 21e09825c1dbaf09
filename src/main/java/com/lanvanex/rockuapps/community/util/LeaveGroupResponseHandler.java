/*
 * Handles the response to a request about one media id. On success it deletes that media from the
 * repository in the background and then posts onSuccess back. On failure it may run onFailure.
 * Both runnables are optional.
 */
package com.lanvanex.rockuapps.community.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.ErrorResponseHandler;
import com.lanvanex.rockuapps.community.api.response.ResponseErrors;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;

import org.apache.http.Header;
import org.json.JSONObject;

final class LeaveGroupResponseHandler extends ErrorResponseHandler {
    final Context appContext;
    final String mediaId;
    final Runnable onSuccess;
    final Runnable onFailure;

    LeaveGroupResponseHandler(Context context, Bundle extras, ErrorDisplayMode errorDisplay, Context appContext, String mediaId, Runnable onSuccess, Runnable onFailure) {
        super(context, extras, errorDisplay);
        this.appContext = appContext;
        this.mediaId = mediaId;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // A failure with a plain text body always runs onFailure.
        super.onFailure(statusCode, headers, responseString, throwable);
        if (onFailure != null) onFailure.run();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        // When ResponseErrors does not accept the error, the message is posted on the bus and
        // onFailure is not run. Only accepted errors reach onFailure.
        super.onFailure(statusCode, headers, throwable, response);
        if (!ResponseErrors.isAcceptable(response)) {
            String message = ResponseErrors.getErrorMessage(response);
            BusProvider.getBus().post(new IdTitlePair(0, message));
        } else if (onFailure != null) {
            onFailure.run();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // An error reported inside a success body counts as a failure, and nothing is deleted.
        if (ApiErrorChecker.hasError(response)) {
            if (onFailure != null) onFailure.run();
            return;
        }
        final CommunityRepository store = new CommunityRepository(appContext);
        // The Handler is created on the thread delivering this callback. onSuccess is therefore
        // posted back to that thread after deleteMedia finishes in the background.
        final Handler handler = new Handler();
        CommunityApi.runInBackground(() -> {
            store.deleteMedia(mediaId);
            if (onSuccess != null) handler.post(onSuccess);
        });
    }
}
