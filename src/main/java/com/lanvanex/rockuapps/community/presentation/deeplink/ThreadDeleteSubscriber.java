package com.lanvanex.rockuapps.community.presentation.deeplink;

class ThreadDeleteSubscriber implements f.f_2<Void> {
    final ThreadLoadHandler owner;

    ThreadDeleteSubscriber(ThreadLoadHandler owner) {
        this.owner = owner;
    }

    @Override
    public void a() {

    }

    @Override
    public void a(Void aVoid) {

    }

    @Override
    public void a(Throwable throwable) {

    }

}
