/*
 * Rx source that reads one media record from the repository by the handler's mediaId and emits it,
 * followed by completion. It runs on the scheduler chosen by subscribeOn, which is the io
 * scheduler in FriendMediaSaveHandler.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import org.json.JSONObject;

class FriendMediaOnSubscribe implements rx.Observable.OnSubscribe {
    final FriendMediaSaveHandler parent;

    FriendMediaOnSubscribe(FriendMediaSaveHandler parent) {
        this.parent = parent;
    }

    public void emit(rx.Subscriber<? super JSONObject> subscriber) {

        JSONObject storedMedia = parent.store.getMedia(parent.mediaId);

        // Whatever getMedia returns is passed on unchanged.
        subscriber.onNext(storedMedia);

        subscriber.onCompleted();
    }

    // Called by the Rx library with the subscriber; forwards to emit
    @Override
    public void call(Object o) {
        emit((rx.Subscriber) o);
    }
}
