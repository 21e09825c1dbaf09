/*
 * Handles the response to the PUT issued by UserMediaPresenter.saveMediaUsers. On success it
 * records in shared preferences which user and friend were linked to the media. It then loads that
 * media from the repository on the io scheduler and hands it to CategoryOpenSubscriber on the main
 * thread, and finally asks for a profile refresh. Failures go to the ErrorResponseHandler base
 * unchanged.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.ErrorResponseHandler;
import com.lanvanex.rockuapps.community.util.CommunityApi;

import org.apache.http.Header;
import org.json.JSONObject;

class FriendMediaSaveHandler extends ErrorResponseHandler {
    final UserMediaPresenter presenter;

    final Context refreshContext;

    final SharedPreferences preferences;

    final CommunityRepository store;

    final String mediaId;
    final String userId;
    final String friendId;

    FriendMediaSaveHandler(UserMediaPresenter presenter, Context context, Bundle params, ErrorDisplayMode mode, SharedPreferences preferences, String mediaId, String userId, String friendId, CommunityRepository store, Context refreshContext) {
        super(context, params, mode);

        this.presenter = presenter;

        this.preferences = preferences;

        this.mediaId = mediaId;
        this.userId = userId;
        this.friendId = friendId;

        this.store = store;

        this.refreshContext = refreshContext;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, e, errorResponse);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        {
            SharedPreferences.Editor editor = preferences.edit();

            // Keys are scoped per media id. Saving for media "42" writes user_id_in_media_42 and
            // friend_id_in_media_42, overwriting any earlier pair for that media.
            editor.putString("user_id_in_media_" + mediaId, userId);

            editor.putString("friend_id_in_media_" + mediaId, friendId);

            // apply writes asynchronously, so the response callback is not blocked on disk.
            editor.apply();
        }

        rx.Observable observable = rx.Observable.create(new FriendMediaOnSubscribe(this));

        rx.Subscription subscription = observable.subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CategoryOpenSubscriber(this));

        // Adding to the presenter's CompositeSubscription ties the load to the presenter's
        // lifecycle: the clear() in onStop unsubscribes it.
        presenter.subscriptions.add(subscription);

        // No completion runnable is passed.
        CommunityApi.refreshUserProfile(refreshContext, (Runnable) null);
    }
}
