package com.lanvanex.rockuapps.community;

class SubscribeAction implements reactive.OnSubscribe<Void> {

    final MainActivity activity;
    final CommunityRepository dataSource;

    SubscribeAction(MainActivity activity, CommunityRepository dataSource) {
        this.activity = activity;
        this.dataSource = dataSource;
    }

    @Override
    public void call(reactive.ResultSubscriber<? super Void> subscriber) {
        dataSource.purgeOldData();
        subscriber.onComplete();
    }
}
