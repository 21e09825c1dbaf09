/*
 * Clears stored notifications through the repository, then drops the presenter's cache, and
 * completes without emitting a value.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import com.lanvanex.rockuapps.community.CommunityRepository;

import org.json.JSONArray;

class ClearNotificationsOnSubscribe implements rx.Observable.OnSubscribe {
    final NotificationsPresenter presenter;
    final CommunityRepository api;

    ClearNotificationsOnSubscribe(NotificationsPresenter presenter, CommunityRepository api) {
        this.presenter = presenter;
        this.api = api;
    }

    public void emit(rx.Subscriber<? super JSONArray> subscriber) {
        api.clearNotifications();
        // Nulled after the repository call so that CachedNotificationsOnSubscribe fetches again
        // instead of returning the cleared list.
        presenter.cachedNotifications = null;
        subscriber.onCompleted();
    }

    @Override
    public void call(Object o) {
        emit((rx.Subscriber) o);
    }
}
