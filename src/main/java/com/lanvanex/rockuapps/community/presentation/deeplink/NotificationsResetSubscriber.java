package com.lanvanex.rockuapps.community.presentation.deeplink;

import org.json.JSONArray;

class NotificationsResetSubscriber implements f.f_2<JSONArray> {
    final NotificationsPresenter presenter;

    NotificationsResetSubscriber(NotificationsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a() {
        this.presenter.updateUnreadCount(new JSONArray());
    }

    @Override
    public void a(JSONArray result) {
    }

    @Override
    public void a(Throwable e) {

    }
}
