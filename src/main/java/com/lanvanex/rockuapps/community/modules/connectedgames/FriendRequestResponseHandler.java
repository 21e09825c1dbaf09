/*
 * Handles the HTTP response of a request about one user. On success it writes to the repository in
 * the background, adding the user to blocked users and deleting them as a friend. It also clears
 * the user's flag in the "request_friends" preferences and runs onDone. A JSON error that
 * ResponseErrors does not accept is posted to the event bus as an IdTitlePair with id 0. The
 * progress dialog is dismissed in onFinish after either outcome.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.api.response.ResponseErrors;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;

import org.apache.http.Header;
import org.json.JSONObject;

class FriendRequestResponseHandler extends JsonHttpResponseHandler {
    final ProfileFragment fragment;
    final Activity activity;
    final String userId;
    final Runnable onDone;
    final ProgressDialog progress;

    FriendRequestResponseHandler(ProfileFragment fragment, Activity activity, String userId, Runnable onDone, ProgressDialog progress) {
        this.fragment = fragment;
        this.activity = activity;
        this.userId = userId;
        this.onDone = onDone;
        this.progress = progress;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // A failure whose body is not JSON is only printed.
        System.out.println(responseString);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        if (!ResponseErrors.isAcceptable(response)) {
            String errorMsg = ResponseErrors.getErrorMessage(response);
            BusProvider.getBus().post(new IdTitlePair(0, errorMsg));
        }
    }

    @Override
    public void onFinish() {
        this.progress.dismiss();
    }

    @Override public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        CommunityRepository friendDb = new CommunityRepository(activity);
        com.lanvanex.rockuapps.community.util.CommunityApi.runInBackground(new FriendRequestSaveTask(this, friendDb));
        SharedPreferences prefs = activity.getSharedPreferences("request_friends", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The key is removed only when it holds true. A missing key reads as false and a stored
        // false stays, so nothing is written in those cases.
        if (prefs.getBoolean(userId, false)) {
            editor.remove(userId);
            editor.apply();
        }
        onDone.run();
    }
}
