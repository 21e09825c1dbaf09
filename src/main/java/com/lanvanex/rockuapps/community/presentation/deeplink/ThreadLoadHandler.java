/*
 * Handles the HTTP response for a thread opened from a notification. On success the data object
 * goes to ThreadAndBoardOnSubscribe on io and to ThreadDetailSubscriber on the main thread, and
 * the subscription is registered with the presenter. Every failure first posts FINISH to end the
 * loading state that openThread started. An unacceptable error body also posts its message, while
 * an acceptable one carrying error code 3002 shows a toast and removes the local copy of the
 * thread. The id fields and context2 are read by the rx classes it creates.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.ErrorResponseHandler;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.api.response.ResponseErrors;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;
import com.lanvanex.rockuapps.community.presentation.ui.LoadState;
import com.lanvanex.rockuapps.community.presentation.ui.StateHolder;
import com.lanvanex.rockuapps.community.util.RockuLog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ThreadLoadHandler extends ErrorResponseHandler {
    final NotificationsPresenter presenter;
    final CommunityRepository api;
    final String boardId;
    final String mediaId;
    final String threadId;
    /**
     * Context used for toasts, resources and history; openThread passes the same context as the
     * base one.
     */
    final Context context2;

    ThreadLoadHandler(NotificationsPresenter presenter, Context context, Bundle bundle, ErrorDisplayMode errorDisplayMode,
                      CommunityRepository api, String boardId, String mediaId, String threadId, Context context1) {
        super(context, bundle, errorDisplayMode);
        this.presenter = presenter;
        this.api = api;
        this.boardId = boardId;
        this.mediaId = mediaId;
        this.threadId = threadId;
        this.context2 = context1;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // super is not called here, unlike in NotificationsPageHandler, so this override only ends
        // the loading state.
        BusProvider.getBus().postOnMain(new StateHolder(LoadState.FINISH));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        BusProvider.getBus().postOnMain(new StateHolder(LoadState.FINISH));
        if (!ResponseErrors.isAcceptable(errorResponse)) {
            String errorMsg = ResponseErrors.getErrorMessage(errorResponse);
            BusProvider.getBus().postOnMain(new IdTitlePair(0, errorMsg));
            return;
        } else {
            try {
                // A null body or a missing error flag skips the code check.
                boolean error = (errorResponse != null) &&
                        (errorResponse.has("error") && errorResponse.getBoolean("error"));
                if (error) {
                    // Only the first entry of errors is checked; a missing errors array or code
                    // throws and is logged.
                    if (errorResponse.getJSONArray("errors").getJSONObject(0).getInt("code") == 3002) {
                        String errorMsg = context2.getResources().getString(R.string.rocku_thread_deleted_by_user);
                        Toast.makeText(context2, errorMsg, Toast.LENGTH_LONG).show();
                        // The deletion runs on io, and ThreadDeleteSubscriber ignores its outcome.
                        rx.Subscription subscription = rx.Observable.create(new ThreadDeleteOnSubscribe(this))
                                .subscribeOn(rx.schedulers.Schedulers.io())
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new ThreadDeleteSubscriber(this));
                        presenter.subscriptions.add(subscription);

                    }
                }
            } catch (JSONException e) {
                RockuLog.log(e.getMessage());
            }

        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            JSONObject result = response.getJSONObject("data");
            rx.Subscription subscription = rx.Observable.create(new ThreadAndBoardOnSubscribe(this, result))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ThreadDetailSubscriber(this));
            presenter.subscriptions.add(subscription);
        } catch (JSONException e) {
            // A missing data object posts FINISH here, because no subscriber runs to post it.
            BusProvider.getBus().postOnMain(new StateHolder(LoadState.FINISH));
            RockuLog.log(e.getMessage());
        }
    }
}
