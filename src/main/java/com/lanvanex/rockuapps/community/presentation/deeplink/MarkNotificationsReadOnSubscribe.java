/*
 * Marks stored notifications as read. It sorts them into display order and sets "checked" to 1 on
 * all rows or on the row at the given position. It upserts those rows, then re-reads the full
 * list, caches it on the presenter and emits it once.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.util.RockuLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

class MarkNotificationsReadOnSubscribe implements Observable.OnSubscribe<JSONArray> {
    final NotificationsPresenter presenter;
    final CommunityRepository api;
    final int position;

    MarkNotificationsReadOnSubscribe(NotificationsPresenter presenter, CommunityRepository api, int position) {
        this.presenter = presenter;
        this.api = api;
        this.position = position;
    }

    @Override
    public void call(Subscriber<? super JSONArray> subscriber) {
        // rows in the order the list shows them (newest first), position -1 = all
        JSONArray stored = api.getNotifications();
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < stored.length(); i++) {
            rows.add(stored.optJSONObject(i));
        }
        // Compares the right row with the left by created_at parsed as a long. Rows with 300, 100
        // and 200 come out as 300, 200, 100. A value that is missing or not a number makes the
        // pair compare equal.
        Collections.sort(rows, (l, r) -> {
            try {
                return Long.valueOf(r.getString("created_at")).compareTo(Long.valueOf(l.getString("created_at")));
            } catch (NumberFormatException | JSONException e) {
                return 0;
            }
        });
        JSONArray checked = new JSONArray();
        for (int i = 0; i < rows.size(); i++) {
            // Continuing the example, position 1 marks only the 200 row. A position at or past the
            // row count marks nothing, and the upsert receives an empty array.
            if (position == -1 || position == i) {
                try {
                    // put returns the same object, so the sorted row itself is changed and then
                    // added to the batch.
                    checked.put(rows.get(i).put("checked", 1));
                } catch (JSONException e) {
                    RockuLog.logDebug(e.getMessage());
                }
            }
        }
        api.upsertNotifications(checked);
        // Re-reading after the upsert means the cached and emitted list reflects what storage now
        // holds.
        presenter.cachedNotifications = api.getNotifications();
        subscriber.onNext(presenter.cachedNotifications);
        subscriber.onCompleted();
    }
}
