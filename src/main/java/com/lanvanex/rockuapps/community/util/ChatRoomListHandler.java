/*
 * Processes the chat room list response. On success it clears the activity's errors, reads the
 * data array and, if the array is non-empty, passes it to CommunityApi.saveMedia with a
 * LoadChatTask built over the same array, the repository and the activity. Each failure goes
 * through the base ErrorResponseHandler first. A JSON failure whose body is not acceptable also
 * posts the error message on the bus as an IdTitlePair with id 0.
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

final class ChatRoomListHandler extends ErrorResponseHandler {
    final Activity activity;
    final CommunityRepository store;

    ChatRoomListHandler(Context context, Bundle extras, ErrorDisplayMode errorDisplay, Activity activity, CommunityRepository store) {
        super(context, extras, errorDisplay);
        this.activity = activity;
        this.store = store;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        super.onFailure(statusCode, headers, throwable, response);
        if (!ResponseErrors.isAcceptable(response)) {
            String message = ResponseErrors.getErrorMessage(response);
            BusProvider.getBus().post(new IdTitlePair(0, message));
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        ErrorDisplay.clearErrors(activity);
        try {
            // A missing data key throws JSONException, which is logged, and nothing is saved.
            JSONArray results = response.getJSONArray("data");
            // An empty array skips saveMedia, so no LoadChatTask is created.
            if (results.length() != 0) {
                CommunityApi.saveMedia(activity, results, new LoadChatTask(results, store, activity));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
