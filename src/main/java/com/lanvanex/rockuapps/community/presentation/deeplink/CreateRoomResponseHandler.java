/*
 * Handles the server reply to a room-creation request. On success, a reply with an info key has
 * its data array saved in the background by SaveFriendsRunnable, which then runs the callback on
 * the UI thread. Both failure paths first apply the base class's error handling. A plain-text
 * failure always runs the callback. A JSON failure runs it only when ResponseErrors accepts the
 * error; otherwise the error message is posted on the bus.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.ErrorResponseHandler;
import com.lanvanex.rockuapps.community.api.response.ResponseErrors;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;
import com.lanvanex.rockuapps.community.util.CommunityApi;
import com.lanvanex.rockuapps.community.util.RockuLog;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CreateRoomResponseHandler extends ErrorResponseHandler {
    final DeepLinkHandler presenter;
    final Activity activity;
    final String userId;
    final Runnable callback;

    CreateRoomResponseHandler(DeepLinkHandler presenter, Context context, Bundle retry, ErrorDisplayMode errorDisplay, Activity activity, String userId, Runnable callback) {
        super(context, retry, errorDisplay);
        this.presenter = presenter;
        this.activity = activity;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void onFailure(int status, Header[] headers, String message, Throwable t) {
        super.onFailure(status, headers, message, t);
        if(callback != null)
            callback.run();
    }

    @Override
    public void onFailure(int status, Header[] headers, Throwable t, JSONObject info) {
        super.onFailure(status, headers, t, info);
        // A rejected error's message is posted as an IdTitlePair with id 0, and the callback is
        // not run.
        if(!ResponseErrors.isAcceptable(info)) {
            String msg = ResponseErrors.getErrorMessage(info);
            BusProvider.getBus().postOnMain(new IdTitlePair(0, msg));
        }
        else {
            if(callback != null)
                callback.run();
        }
    }

    @Override
    public void onSuccess(int i, Header[] headers, JSONObject response) {
        try {
            // Only replies with an info key are saved, and the saved array is read from data.
            // Without info, nothing is saved and the callback is not run. If data is absent, the
            // JSONException is only logged.
            if(response.has("info")) {
                JSONArray friends = response.getJSONArray("data");
                CommunityRepository store = new CommunityRepository(activity);
                CommunityApi.runInBackground(new SaveFriendsRunnable(this, store, friends));
            }
        }
        catch(JSONException ex) {
            RockuLog.logDebug(ex.getMessage());
        }
    }
}
