package com.lanvanex.rockuapps.community.modules.setting;

class ProfileLoadOnSubscribe implements f.d_2 {
    final ProfileLoadRunnable parent;

    ProfileLoadOnSubscribe(ProfileLoadRunnable parent)
    {
        this.parent = parent;
    }

    public void onSubscribe(f.k<? super Void> subscriber) {
        subscriber.a();
    }

    @Override
    public void call(Object o) {
        onSubscribe((f.k<? super Void>) o);
    }
}
