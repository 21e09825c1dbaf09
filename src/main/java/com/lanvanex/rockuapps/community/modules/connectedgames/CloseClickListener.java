/*
 * Click handler for the profile card's close button; it removes the ProfileEditFragment through
 * closeFragment.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final ProfileEditFragment fragment;

    CloseClickListener(ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.closeFragment();
    }
}
