package com.lanvanex.rockuapps.community.presentation.deeplink;

import org.json.JSONArray;

class NotificationsResetSubscriber implements rx.Observer<JSONArray> {
    final NotificationsPresenter presenter;

    NotificationsResetSubscriber(NotificationsPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The clear emits no items, so completion is what resets the list and the unread count to
     * empty.
     */
    @Override
    public void onCompleted() {
        this.presenter.updateUnreadCount(new JSONArray());
    }

    @Override
    public void onNext(JSONArray result) {
    }

    @Override
    public void onError(Throwable e) {

    }
}
