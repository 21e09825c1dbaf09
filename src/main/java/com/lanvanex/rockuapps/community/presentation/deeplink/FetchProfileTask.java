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
            f.l subscription = f.a_2.a(new ProfileFetcher(this))
                    .b(f.g.j.a())
                    .a(f.a.b.a_2.a())
                    .a(new ProfileSubscriber(this));

            presenter.subscriptions.a(subscription);
        }
    }
}
