/*
 * Runnable that starts the friend-list load for the settings fragment and delivers the results to
 * FriendListResultCallback. The resulting subscription is added to the fragment's subscriptions,
 * so it is held together with the fragment's other subscriptions.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import com.lanvanex.rockuapps.community.CommunityRepository;

class FriendListLoader implements Runnable {
    final SettingFragment fragment;
    final CommunityRepository apiClient;

    FriendListLoader(SettingFragment fragment, CommunityRepository apiClient) {
        this.fragment = fragment;
        this.apiClient = apiClient;
    }

    @Override
    public void run() {
        final FriendListLoader loader = this;
        // load on the io scheduler, deliver on the main thread
        rx.Subscription subscription = rx.Observable.create(new FriendListSubscriber(loader))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new FriendListResultCallback(loader));
        fragment.subscriptions.add(subscription);
    }
}
