/*
 * Starts the room-member check: FetchHistoryOnSubscribe runs on Rx's io scheduler, and its result
 * is delivered to LoadRoomSubscriber on the Android main thread.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import com.lanvanex.rockuapps.community.CommunityRepository;

class LoadRoomRunnable implements Runnable {
    final ChatMessageFragment chatFragment;
    final CommunityRepository repository;

    LoadRoomRunnable(ChatMessageFragment parent, CommunityRepository repo) {
        this.chatFragment = parent;
        this.repository = repo;
    }

    @Override
    public void run() {
        LoadRoomSubscriber callSubscriber = new LoadRoomSubscriber(this);
        rx.Subscription subscription = rx.Observable.create(new FetchHistoryOnSubscribe(this))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(callSubscriber);
        // The subscription is kept in the fragment's subscription list so the pending request
        // stays tracked with the fragment.
        this.chatFragment.subscriptions.add(subscription);
    }
}
