/*
 * Reacts to the profile load completing on the main thread by loading the fragment's settings,
 * hiding the progress bar and showing the scroll view.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.view.View;

class ProfileLoadSubscriber implements rx.Observer<Void>  {
    final ProfileLoadRunnable parent;

    ProfileLoadSubscriber(ProfileLoadRunnable parent)
    {
        this.parent = parent;
    }

    @Override
    public void onCompleted() {
        // A null scrollView skips all three steps.
        if (parent.fragment.scrollView != null) {
            parent.fragment.loadSettings();
            parent.fragment.profileBar.setVisibility(View.GONE);
            parent.fragment.scrollView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNext(Void state) {

    }

    @Override
    public void onError(Throwable e) {

    }
}
