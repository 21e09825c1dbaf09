/*
 * Rx source that loads the stored profile for the lookup's user id and emits it once. A missing
 * profile is thrown as a NullPointerException, which Rx delivers to the subscriber's onError, the
 * not-found path.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import org.json.JSONObject;

class UserJsonOnSubscribe implements rx.Observable.OnSubscribe {
    final UserLookupRunnable handler;

    UserJsonOnSubscribe(UserLookupRunnable handler) {
        this.handler = handler;
    }

    public void emit(rx.Subscriber<? super JSONObject> subscriber) {
        JSONObject obj = handler.store.getUserProfile(handler.userId);
        if(obj == null)
            throw new NullPointerException();
        subscriber.onNext(obj);
        subscriber.onCompleted();
    }

    @Override
    public void call(Object o) {
        emit((rx.Subscriber) o);
    }
}
