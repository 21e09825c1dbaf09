/*
 * Subscriber for the local thread deletion; it ignores every event, so the deletion has no
 * follow-up in the UI.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

class ThreadDeleteSubscriber implements rx.Observer<Void> {
    final ThreadLoadHandler owner;

    ThreadDeleteSubscriber(ThreadLoadHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(Void aVoid) {

    }

    @Override
    public void onError(Throwable throwable) {

    }

}
