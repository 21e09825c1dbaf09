/*
 * Starts a background lookup of a board and media pair for a deep link, but only while the
 * handler's host is not finished. PairFetcher runs on the io scheduler, and PairSubscriber gets
 * its result on the Android main thread. The subscription is kept in presenter.subscriptions.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

class FetchPairTask implements Runnable {
    final DeepLinkHandler presenter;
    final String firstId;
    final String secondId;

    FetchPairTask(DeepLinkHandler presenter, String firstId, String secondId) {
        this.presenter = presenter;
        this.firstId = firstId;
        this.secondId = secondId;
    }

    @Override
    public void run() {
        if (!presenter.isHostFinished()) {
            rx.Subscription subscription = rx.Observable.create(new PairFetcher(this))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new PairSubscriber(this));

            presenter.subscriptions.add(subscription);
        }
    }
}
