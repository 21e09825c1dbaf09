package com.lanvanex.rockuapps.community.modules.setting;

class ProfileLoadRunnable implements Runnable {
    final ProfileSettingFragment fragment;

    ProfileLoadRunnable(ProfileSettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        f.l sub = f.a_2.a(new ProfileLoadOnSubscribe(this))
            .b(f.g.j.a())
            .a(f.a.b.a_2.a())
            .a(new ProfileLoadSubscriber(this));

        fragment.subscriptions.a(sub);
    }
}
