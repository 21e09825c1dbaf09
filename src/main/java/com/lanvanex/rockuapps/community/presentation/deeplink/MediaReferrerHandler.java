/*
 * Handles the response to the user media request sent by UserMediaPresenter.handleReferrer. On
 * success the returned list is processed off the main thread by ReferrerOnSubscribe, which saves
 * it and looks up the media matching the intent's referer. ReferrerSubscriber then receives that
 * media id on the main thread. On failure, errors that ResponseErrors does not accept are posted
 * on the bus as an IdTitlePair carrying the message.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.ErrorResponseHandler;
import com.lanvanex.rockuapps.community.api.response.ResponseErrors;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;

import org.apache.http.Header;
import org.json.JSONObject;

class MediaReferrerHandler extends ErrorResponseHandler {
    final UserMediaPresenter presenter;

    final CommunityRepository store;

    final Intent intent;

    MediaReferrerHandler(UserMediaPresenter presenter, Context context, Bundle params, ErrorDisplayMode mode, CommunityRepository store, Intent intent) {
        super(context, params, mode);

        this.presenter = presenter;

        this.store = store;

        this.intent = intent;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
        // Base handling runs first, before anything is posted on the bus.
        super.onFailure(statusCode, headers, e, errorResponse);

        if (!ResponseErrors.isAcceptable(errorResponse)) {
            String errorMessage = ResponseErrors.getErrorMessage(errorResponse);

            // The id is fixed at 0, and the server's message is the title.
            IdTitlePair pair = new IdTitlePair(0, errorMessage);

            BusProvider.getBus().postOnMain(pair);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        rx.Observable observable = rx.Observable.create(new ReferrerOnSubscribe(this, response));

        rx.Subscription subscription = observable.subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ReferrerSubscriber(this));

        // Registered with the presenter so its onStop cancels a lookup that is still pending.
        presenter.subscriptions.add(subscription);
    }
}
