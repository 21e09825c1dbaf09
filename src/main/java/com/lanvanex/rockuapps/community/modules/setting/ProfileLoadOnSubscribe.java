/*
 * Source for the profile load stream: it emits no items and completes at once, so subscribers only
 * ever see onCompleted.
 */
package com.lanvanex.rockuapps.community.modules.setting;

class ProfileLoadOnSubscribe implements rx.Observable.OnSubscribe {
    final ProfileLoadRunnable parent;

    ProfileLoadOnSubscribe(ProfileLoadRunnable parent)
    {
        this.parent = parent;
    }

    public void onSubscribe(rx.Subscriber<? super Void> subscriber) {
        subscriber.onCompleted();
    }

    @Override
    public void call(Object o) {
        onSubscribe((rx.Subscriber<? super Void>) o);
    }
}
