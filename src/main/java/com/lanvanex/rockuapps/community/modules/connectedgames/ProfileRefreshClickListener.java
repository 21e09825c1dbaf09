/*
 * On each tap, asks the fragment to navigate back and then to open profile settings, in that
 * order.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import android.view.View;

class ProfileRefreshClickListener implements View.OnClickListener {
    final ProfileFragment fragment;

    ProfileRefreshClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.navigateBack();
        fragment.openProfileSettings();
    }
}
