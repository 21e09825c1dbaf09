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
            f.l subscription = f.a_2.a(new PairFetcher(this))
                    .b(f.g.j.a())
                    .a(f.a.b.a_2.a())
                    .a(new PairSubscriber(this));

            presenter.subscriptions.a(subscription);
        }
    }
}
