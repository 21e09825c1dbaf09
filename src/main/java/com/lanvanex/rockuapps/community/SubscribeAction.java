/*
 * An RxJava source that, when subscribed, purges old data from the repository on the subscribing
 * thread and then completes without emitting any item.
 */
package com.lanvanex.rockuapps.community;

class SubscribeAction implements rx.Observable.OnSubscribe<Void> {

    final MainActivity activity;
    final CommunityRepository dataSource;

    SubscribeAction(MainActivity activity, CommunityRepository dataSource) {
        this.activity = activity;
        this.dataSource = dataSource;
    }

    @Override
    public void call(rx.Subscriber<? super Void> subscriber) {
        dataSource.purgeOldData();
        subscriber.onCompleted();
    }
}
