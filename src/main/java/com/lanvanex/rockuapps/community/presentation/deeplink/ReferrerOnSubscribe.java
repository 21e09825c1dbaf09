/*
 * Rx source that saves the media array from a response and finds the stored item whose referer
 * matches the intent's "referer" extra. It emits that item's id as a string.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import com.lanvanex.rockuapps.community.modules.connectedgames.GameItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ReferrerOnSubscribe implements rx.Observable.OnSubscribe {
    final MediaReferrerHandler parent;

    final JSONObject response;

    ReferrerOnSubscribe(MediaReferrerHandler parent, JSONObject response) {
        this.parent = parent;

        this.response = response;
    }

    public void emit(rx.Subscriber<? super String> subscriber) {

        try {
            // A response without a "data" array throws JSONException, which is rethrown below as
            // IllegalStateException.
            JSONArray dataArray = response.getJSONArray("data");

            parent.store.bulkSaveMedia(dataArray);

            // The search covers all stored media, not just the array just saved, so the match can
            // be a record that was already in the repository.
            JSONArray allMedia = parent.store.getAllMedia();

            for (int i = 0; i < allMedia.length(); i++) {
                JSONObject storedMedia = allMedia.getJSONObject(i);

                GameItem item = new GameItem(storedMedia);

                // Only the first match is emitted. With no match nothing is emitted and the stream
                // just completes.
                if (item.referer.equals(parent.intent.getStringExtra("referer"))) {
                    subscriber.onNext(String.valueOf(item.id));

                    break;
                }
            }

        } catch (JSONException e) {
            // Thrown out of the source, so the onCompleted call below is skipped.
            throw new IllegalStateException();
        }

        subscriber.onCompleted();
    }

    // Called by the Rx library with the subscriber; forwards to emit
    @Override
    public void call(Object o) {
        emit((rx.Subscriber) o);
    }
}
