/*
 * Starts a profile lookup unless the host screen has finished. UserJsonOnSubscribe reads storage
 * on the io scheduler, and UserLookupSubscriber handles the result on the main thread. The
 * subscription is kept with the presenter's other subscriptions.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import com.lanvanex.rockuapps.community.CommunityRepository;

class UserLookupRunnable implements Runnable {
    final DeepLinkHandler presenter;
    final CommunityRepository store;
    final String userId;

    UserLookupRunnable(DeepLinkHandler presenter, CommunityRepository store, String userId) {
        this.presenter = presenter;
        this.store = store;
        this.userId = userId;
    }

    @Override
    public void run() {
        if(presenter.isHostFinished())
            return;

        rx.Subscription s = rx.Observable
                .create(new UserJsonOnSubscribe(this))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new UserLookupSubscriber(this));
        presenter.subscriptions.add(s);
    }
}
