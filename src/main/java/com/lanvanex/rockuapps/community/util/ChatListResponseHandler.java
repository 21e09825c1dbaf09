/*
 * Handles a response whose "data" array is stored with bulkSaveMedia. On success it clears the
 * errors shown on the activity and, unless the body reports an error, saves the array in the
 * background and then runs the callback on the UI thread. On failure the base handler always runs,
 * and errors that ResponseErrors does not accept are also posted on the bus.
 */
package com.lanvanex.rockuapps.community.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.ErrorDisplay;
import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.ErrorResponseHandler;
import com.lanvanex.rockuapps.community.api.response.ResponseErrors;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ChatListResponseHandler extends ErrorResponseHandler {
    final Activity activity;
    final Runnable callback;

    ChatListResponseHandler(Context context, Bundle extras, ErrorDisplayMode errorDisplay, Activity activity, Runnable callback) {
        super(context, extras, errorDisplay);
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        // After the base handler's own handling, an unaccepted error is also posted as an
        // IdTitlePair with id 0 and the server's message.
        super.onFailure(statusCode, headers, throwable, response);
        if (!ResponseErrors.isAcceptable(response)) {
            String message = ResponseErrors.getErrorMessage(response);
            BusProvider.getBus().post(new IdTitlePair(0, message));
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        ErrorDisplay.clearErrors(activity);
        if (ApiErrorChecker.hasError(response)) {
            return;
        }
        try {
            // A missing or non-array "data" throws JSONException here, before any background work
            // starts. The trace is printed and the callback never runs.
            final JSONArray media = response.getJSONArray("data");
            final CommunityRepository store = new CommunityRepository(activity);
            // Saving runs off the main thread. The callback, when given, goes through
            // runOnUiThread only after bulkSaveMedia returns.
            CommunityApi.runInBackground(() -> {
                store.bulkSaveMedia(media);
                if (callback != null) {
                    activity.runOnUiThread(callback);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
