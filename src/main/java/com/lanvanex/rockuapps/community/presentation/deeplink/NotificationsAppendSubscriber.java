package com.lanvanex.rockuapps.community.presentation.deeplink;

import org.json.JSONArray;

class NotificationsAppendSubscriber implements f.f_2<JSONArray> {
    final NotificationsPresenter owner;

    NotificationsAppendSubscriber(NotificationsPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void a(JSONArray result) {
        owner.updateUnreadCount(result);
    }

    @Override
    public void a() {

    }

    @Override
    public void a(Throwable e) {

    }
}
