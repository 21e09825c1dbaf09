package com.lanvanex.rockuapps.community.presentation.deeplink;

import org.json.JSONArray;

class NotificationsCheckSubscriber implements f.f_2<JSONArray> {
    final NotificationsPresenter owner;

    NotificationsCheckSubscriber(NotificationsPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void a(JSONArray result) {
        if (result.length() > 0) {
            owner.loadOlder(true);
        } else {
            owner.loadNewer(false);
        }
    }

    @Override
    public void a() {

    }

    @Override
    public void a(Throwable e) {

    }
}
