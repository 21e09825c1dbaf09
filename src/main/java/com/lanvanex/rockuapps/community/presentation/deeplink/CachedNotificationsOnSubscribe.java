package com.lanvanex.rockuapps.community.presentation.deeplink;

import com.lanvanex.rockuapps.community.CommunityRepository;

import org.json.JSONArray;

class CachedNotificationsOnSubscribe implements f.d_2 {
    final NotificationsPresenter owner;
    final CommunityRepository api;

    CachedNotificationsOnSubscribe(NotificationsPresenter owner, CommunityRepository api) {
        this.owner = owner;
        this.api = api;
    }

    public void emit(f.k<? super JSONArray> subscriber) {
        if (owner.cachedNotifications == null) {
            owner.cachedNotifications = api.getNotifications();
        }
        subscriber.a((owner.cachedNotifications));
        subscriber.a();
    }

    @Override
    public void call(Object o) {
        emit((f.k) o);
    }

}
