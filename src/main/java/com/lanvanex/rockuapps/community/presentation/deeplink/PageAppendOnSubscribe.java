/*
 * Runs on the io scheduler for one received page. When the page has items, it stores them through
 * the repository, reloads the presenter's cached array from storage and widens the stored id
 * bounds. It then emits the full cached array paired with whether the page had items, and
 * PageResultSubscriber uses that flag to decide whether to fetch another page.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PageAppendOnSubscribe implements rx.Observable.OnSubscribe {
    final NotificationsPageHandler owner;
    final JSONArray array;

    PageAppendOnSubscribe(NotificationsPageHandler owner, JSONArray array) {
        this.owner = owner;
        this.array = array;
    }

    public void emit(rx.Subscriber<? super android.support.v4.util.Pair<JSONArray, Boolean>> subscriber) {
        try {
            boolean hasItems = array.length() > 0;
            if (hasItems) {
                owner.api.saveNotifications(array);
                owner.presenter.cachedNotifications = owner.api.getNotifications();

                // For example, stored bounds of 40 and 60 with page ids 35 and 70 become a first
                // id of 35 and a last id of 70.
                long newestId = owner.prefs.getNotificationFirstId();
                long oldestId = owner.prefs.getNotificationLastId();

                // keep the lowest and the highest stored notification id
                for (int i = 0; i < array.length(); i++) {
                    // Each element is read as a string and parsed again. A JSONException here, or
                    // one from a missing id, becomes an IllegalStateException that reaches
                    // PageResultSubscriber.onError.
                    JSONObject notification = new JSONObject(array.getString(i));
                    long notificationId = notification.getLong("id");

                    if (notificationId < newestId) {
                        newestId = notificationId;
                    }
                    if (notificationId > oldestId) {
                        oldestId = notificationId;
                    }
                }
                owner.prefs.setNotificationFirstId(newestId);
                owner.prefs.setNotificationLastId(oldestId);
            }

            // An empty page with nothing cached still emits an empty array rather than null.
            JSONArray notificationArray = owner.presenter.cachedNotifications != null ? owner.presenter.cachedNotifications : new JSONArray();
            subscriber.onNext(new android.support.v4.util.Pair<>(notificationArray, hasItems));
            subscriber.onCompleted();
        } catch (JSONException ex) {
            throw new IllegalStateException(ex.getMessage());
        }
        subscriber.onCompleted();
    }

    @Override
    public void call(Object o) {
        emit((rx.Subscriber) o);
    }
}
