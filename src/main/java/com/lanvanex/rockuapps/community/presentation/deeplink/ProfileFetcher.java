/*
 * Looks up the media object for item.getDetail() in a new CommunityRepository built from the host
 * Activity's application context, then emits it and completes.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.app.Activity;

import com.lanvanex.rockuapps.community.CommunityRepository;

import org.json.JSONObject;

class ProfileFetcher implements rx.Observable.OnSubscribe {

    final FetchProfileTask parent;

    ProfileFetcher(FetchProfileTask parent) {
        this.parent = parent;
    }

    public void emitProfile(rx.Subscriber<? super JSONObject> subscriber) {
        Activity activity = parent.presenter.host.getActionBar();
        CommunityRepository repo = new CommunityRepository(activity.getApplicationContext());

        JSONObject profile = repo.getMedia(parent.item.getDetail());

        // A null lookup result is emitted as is rather than thrown; ProfileSubscriber.onNext
        // checks for it.
        subscriber.onNext(profile);
        subscriber.onCompleted();
    }

    @Override
    public void call(Object subscriber) {
        // The raw OnSubscribe parameter is an Object, so it is cast to the typed subscriber.
        emitProfile((rx.Subscriber<? super JSONObject>) subscriber);
    }
}
