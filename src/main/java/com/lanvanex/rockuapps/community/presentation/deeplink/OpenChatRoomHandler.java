/*
 * Handles the reply to a request that opens a chat room. A success without an API error starts
 * RoomCreateOnSubscribe on the io scheduler and delivers its result to CreateRoomCallback on the
 * main thread. Both are given this handler, and so are the toast runnables posted on failure.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.util.ApiErrorChecker;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class OpenChatRoomHandler extends JsonHttpResponseHandler {
    final ChatRoomPresenter outer;
    final Context context;
    final String key;
    final Iterable<String> users;
    final CommunityRepository community;
    final Runnable onCreated;
    final ProgressDialog dialog;

    OpenChatRoomHandler(ChatRoomPresenter outer, Context context, String key, Iterable<String> users,
            CommunityRepository community, Runnable onCreated, ProgressDialog dialog) {
        this.outer = outer;
        this.context = context;
        this.key = key;
        this.users = users;
        this.community = community;
        this.onCreated = onCreated;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // A reply with an API error starts nothing, and only onFinish runs afterwards.
        if (!ApiErrorChecker.hasError(response)) {
            // The subscription is added to the presenter's subscriptions, so the presenter holds
            // it together with its other subscriptions.
            outer.subscriptions.add(Observable.create(new RoomCreateOnSubscribe(this, response))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CreateRoomCallback(this)));
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // A failure with a non-JSON body posts the server-error toast. new Handler() binds to the
        // Looper of the thread running this callback.
        new Handler().post(new ServerErrorToast(this));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // A failure with a JSON error body posts the load-error toast instead.
        new Handler().post(new LoadErrorToast(this));
    }

    @Override
    public void onFinish() {
        // Runs after every outcome, so the dialog closes as soon as the HTTP exchange ends, before
        // any room creation started in onSuccess has finished.
        dialog.dismiss();
    }
}
