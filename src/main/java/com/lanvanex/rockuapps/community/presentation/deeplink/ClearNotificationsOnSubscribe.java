package com.lanvanex.rockuapps.community.presentation.deeplink;

import com.lanvanex.rockuapps.community.CommunityRepository;

import org.json.JSONArray;

class ClearNotificationsOnSubscribe implements f.d_2 {
    final NotificationsPresenter presenter;
    final CommunityRepository api;

    ClearNotificationsOnSubscribe(NotificationsPresenter presenter, CommunityRepository api) {
        this.presenter = presenter;
        this.api = api;
    }

    public void emit(f.k<? super JSONArray> subscriber) {
        api.clearNotifications();
        presenter.cachedNotifications = null;
        subscriber.a();
    }

    @Override
    public void call(Object o) {
        emit((f.k) o);
    }
}
