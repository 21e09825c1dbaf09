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
        f.l subscription = f.a_2.a(new FetchHistoryOnSubscribe(this))
                .b(f.g.j.a())
                .a(f.a.b.a_2.a())
                .a(callSubscriber);
        this.chatFragment.subscriptions.a(subscription);
    }
}
