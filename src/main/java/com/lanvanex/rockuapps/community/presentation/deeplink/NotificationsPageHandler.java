/*
 * Response handler for one notifications page request built by
 * NotificationsPresenter.loadNotifications. On success it hands the page's data array to
 * PageAppendOnSubscribe on the io scheduler, and the stored result is delivered on the main thread
 * to PageResultSubscriber. The subscription is registered on the presenter so that
 * clearSubscriptions can cancel it. Failures end in the listener's onEmpty, except an unacceptable
 * error body, which posts an error message on the bus instead. Its fields are read by those two rx
 * classes.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.content.Context;
import android.os.Bundle;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.ErrorResponseHandler;
import com.lanvanex.rockuapps.community.api.response.ResponseErrors;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;
import com.lanvanex.rockuapps.community.util.ApiErrorChecker;
import com.lanvanex.rockuapps.community.util.AppPreferences;
import com.lanvanex.rockuapps.community.util.RockuLog;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NotificationsPageHandler extends ErrorResponseHandler {
    final NotificationsPresenter presenter;
    final CommunityRepository api;
    final AppPreferences prefs;
    final ArrayResultListener callback;
    /**
     * Whether PageResultSubscriber should request another page when this one stored items.
     */
    final boolean autoLoadMore;
    /**
     * The newest-id cursor this request used. A positive value means the newer direction and zero
     * means the older direction, and PageResultSubscriber continues in the same direction.
     */
    final long cursorId;

    NotificationsPageHandler(NotificationsPresenter presenter, Context context, Bundle bundle, ErrorDisplayMode errorDisplayMode, CommunityRepository api, AppPreferences prefs, ArrayResultListener callback, boolean autoLoadMore, long cursorId) {
        super(context, bundle, errorDisplayMode);
        this.presenter = presenter;
        this.api = api;
        this.prefs = prefs;
        this.callback = callback;
        this.autoLoadMore = autoLoadMore;
        this.cursorId = cursorId;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        callback.onEmpty();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // An unacceptable error posts an IdTitlePair with id 0 carrying the server message and
        // returns before onEmpty.
        if (!ResponseErrors.isAcceptable(errorResponse)) {
            String errorMsg = ResponseErrors.getErrorMessage(errorResponse);
            BusProvider.getBus().postOnMain(new IdTitlePair(0, errorMsg));
            return;
        }
        callback.onEmpty();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // When the body reports an error, nothing further runs here, so the listener gets neither
        // onResult nor onEmpty.
        if (!ApiErrorChecker.hasError(response)) {
            try {
                final JSONArray result = response.getJSONArray("data");

                rx.Subscription subscription = rx.Observable.create(new PageAppendOnSubscribe(this, result))
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new PageResultSubscriber(this));
                presenter.subscriptions.add(subscription);
            } catch (JSONException e) {
                RockuLog.log(e.getMessage());
                callback.onEmpty();
            }
        }

    }
}
