/*
 * Starts a background lookup of the media object named by item.getDetail(), but only while the
 * host is not finished. ProfileFetcher runs on the io scheduler, ProfileSubscriber handles the
 * result on the main thread, and the subscription is stored in presenter.subscriptions.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

class FetchProfileTask implements Runnable{

    final DeepLinkHandler presenter;
    final DeepLinkParser item;

    FetchProfileTask(DeepLinkHandler presenter, DeepLinkParser item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void run() {
        if(!presenter.isHostFinished()) {
            rx.Subscription subscription = rx.Observable.create(new ProfileFetcher(this))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ProfileSubscriber(this));

            presenter.subscriptions.add(subscription);
        }
    }
}
