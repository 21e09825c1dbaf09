/*
 * An RxJava observer that ignores completion, items and errors, so a subscription using it runs
 * only for its side effects.
 */
package com.lanvanex.rockuapps.community;

class VoidCallback implements rx.Observer<Void> {

    final MainActivity activity;

    VoidCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(Void input) {
    }

    @Override
    public void onError(Throwable throwable) {
    }

}
