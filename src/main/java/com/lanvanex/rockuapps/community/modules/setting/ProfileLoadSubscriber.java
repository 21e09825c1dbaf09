package com.lanvanex.rockuapps.community.modules.setting;

import android.view.View;

class ProfileLoadSubscriber implements f.f_2<Void>  {
    final ProfileLoadRunnable parent;

    ProfileLoadSubscriber(ProfileLoadRunnable parent)
    {
        this.parent = parent;
    }

    @Override
    public void a() {
        if (parent.fragment.scrollView != null) {
            parent.fragment.loadSettings();
            parent.fragment.profileBar.setVisibility(View.GONE);
            parent.fragment.scrollView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void a(Void state) {

    }

    @Override
    public void a(Throwable e) {

    }
}
