/*
 * Emits the presenter's cached notification array and then completes. When the cache field on
 * NotificationsPresenter is null, it is first filled from the repository, so later subscriptions
 * reuse it until something resets it to null.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import com.lanvanex.rockuapps.community.CommunityRepository;

import org.json.JSONArray;

class CachedNotificationsOnSubscribe implements rx.Observable.OnSubscribe {
    final NotificationsPresenter owner;
    final CommunityRepository api;

    CachedNotificationsOnSubscribe(NotificationsPresenter owner, CommunityRepository api) {
        this.owner = owner;
        this.api = api;
    }

    public void emit(rx.Subscriber<? super JSONArray> subscriber) {
        if (owner.cachedNotifications == null) {
            owner.cachedNotifications = api.getNotifications();
        }
        subscriber.onNext((owner.cachedNotifications));
        subscriber.onCompleted();
    }

    @Override
    public void call(Object o) {
        // A raw OnSubscribe receives an untyped subscriber, and the cast forwards it to the typed
        // emit.
        emit((rx.Subscriber) o);
    }

}
