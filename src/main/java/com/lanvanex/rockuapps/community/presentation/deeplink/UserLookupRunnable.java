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

        f.l s = f.a_2
                .a(new UserJsonOnSubscribe(this))
                .b(f.g.j.a())
                .a(f.a.b.a_2.a())
                .a(new UserLookupSubscriber(this));
        presenter.subscriptions.a(s);
    }
}
