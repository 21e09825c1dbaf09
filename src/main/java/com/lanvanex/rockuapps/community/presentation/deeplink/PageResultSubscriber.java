/*
 * Receives a stored page on the main thread and either chains the next page request or hands the
 * accumulated array to the listener.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import org.json.JSONArray;

class PageResultSubscriber implements rx.Observer<android.support.v4.util.Pair<JSONArray, Boolean>> {
    final NotificationsPageHandler owner;

    PageResultSubscriber(NotificationsPageHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onNext(android.support.v4.util.Pair<JSONArray, Boolean> pairVal) {
        JSONArray result = pairVal.first;

        // Another page is requested only when this one had items and auto-load was asked for. A
        // positive cursor continues newer from the updated first id; otherwise the request
        // continues older from the updated last id. The same callback is passed on so that the
        // final result reaches the original listener.
        if (pairVal.second && owner.autoLoadMore) {
            if (owner.cursorId > 0) {
                long newestId = owner.prefs.getNotificationFirstId();
                owner.presenter.loadNotifications(newestId, 0, true, owner.callback);
            } else {
                long oldestId = owner.prefs.getNotificationLastId();
                owner.presenter.loadNotifications(0, oldestId, true, owner.callback);
            }
        } else {
            owner.callback.onResult(result);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Errors from storing or parsing the page end the load as empty.
        owner.callback.onEmpty();
    }

    @Override
    public void onCompleted() {

    }
}
