package com.lanvanex.rockuapps.community;

class VoidCallback implements reactive.ResultObserver<Void> {

    final MainActivity activity;

    VoidCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onResult(Void input) {
    }

    @Override
    public void onError(Throwable throwable) {
    }

}
