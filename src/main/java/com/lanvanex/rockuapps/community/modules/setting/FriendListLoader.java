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
        f.l subscription = f.a_2.a(new FriendListSource(loader))
                .b(f.g.j.a())
                .a(f.a.b.a_2.a())
                .a(new FriendListResultCallback(loader));
        fragment.subscriptions.a(subscription);
    }
}
