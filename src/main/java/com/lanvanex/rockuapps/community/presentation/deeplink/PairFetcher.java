/*
 * Loads two objects from a new CommunityRepository on the subscribing thread: a board keyed by
 * firstId and secondId, and a media object keyed by firstId. It emits both as one Pair and then
 * completes, and it is the source of FetchPairTask's observable.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.app.Activity;
import android.support.v4.util.Pair;

import com.lanvanex.rockuapps.community.CommunityRepository;

import org.json.JSONObject;

class PairFetcher implements rx.Observable.OnSubscribe {
    final FetchPairTask parent;

    PairFetcher(FetchPairTask parent) {
        this.parent = parent;
    }

    public void emitPair(rx.Subscriber<? super Pair<JSONObject, JSONObject>> subscriber) {
        Activity activity = parent.presenter.host.getActionBar();
        CommunityRepository repo = new CommunityRepository(activity.getApplicationContext());

        JSONObject board = repo.getBoard(parent.firstId, parent.secondId);
        JSONObject media = repo.getMedia(parent.firstId);
        // Fails only when both lookups are null; if just one is null, the Pair still carries that
        // null on to showBoard. The thrown exception reaches PairSubscriber.onError, which falls
        // back to the launch URI.
        if (media == null && board == null) {
            throw new NullPointerException();
        }
        Pair<JSONObject, JSONObject> pair = new Pair<>(board, media);

        subscriber.onNext(pair);
        subscriber.onCompleted();
    }

    @Override
    public void call(Object subscriber) {
        // The raw OnSubscribe type hands in an Object, so it is cast back to the typed subscriber
        // before emitting.
        emitPair((rx.Subscriber<? super Pair<JSONObject, JSONObject>>) subscriber);
    }
}
