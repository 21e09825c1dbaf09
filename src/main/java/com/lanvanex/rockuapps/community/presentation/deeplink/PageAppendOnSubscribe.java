package com.lanvanex.rockuapps.community.presentation.deeplink;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PageAppendOnSubscribe implements f.d_2 {
    final NotificationsPageHandler owner;
    final JSONArray array;

    PageAppendOnSubscribe(NotificationsPageHandler owner, JSONArray array) {
        this.owner = owner;
        this.array = array;
    }

    public void emit(f.k<? super android.support.v4.h.n<JSONArray, Boolean>> subscriber) {
        try {
            boolean hasItems = array.length() > 0;
            if (hasItems) {
                owner.api.saveNotifications(array);
                owner.presenter.cachedNotifications = owner.api.getNotifications();

                long newestId = owner.prefs.getNotificationFirstId();
                long oldestId = owner.prefs.getNotificationLastId();

                // keep the lowest and the highest stored notification id
                for (int i = 0; i < owner.presenter.cachedNotifications.length(); i++) {
                    JSONObject notification = new JSONObject(owner.presenter.cachedNotifications.getString(i));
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

            JSONArray notificationArray = owner.presenter.cachedNotifications != null ? owner.presenter.cachedNotifications : new JSONArray();
            subscriber.a(new android.support.v4.h.n<>(notificationArray, hasItems));
            subscriber.a();
        } catch (JSONException ex) {
            throw new IllegalStateException(ex.getMessage());
        }
        subscriber.a();
    }

    @Override
    public void call(Object o) {
        emit((f.k) o);
    }
}
