package com.lanvanex.rockuapps.community.presentation.deeplink;

import org.json.JSONArray;

/**
 * Redisplays the list and the unread count with whatever array arrives. Completion and errors are
 * ignored.
 */
class NotificationsAppendSubscriber implements rx.Observer<JSONArray> {
    final NotificationsPresenter owner;

    NotificationsAppendSubscriber(NotificationsPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onNext(JSONArray result) {
        owner.updateUnreadCount(result);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }
}
