/*
 * Opens the avatar source picker when the avatar is tapped. The dialog is created once and then
 * reused, and the owning fragment is set as the listener that receives the chosen source.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.annotation.SuppressLint;
import android.view.View;

class AvatarClickListener implements View.OnClickListener {
    final TutorialProfileFragment owner;

    AvatarClickListener(TutorialProfileFragment owner) {
        this.owner = owner;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onClick(View v) {
        if (owner.pickPhotoDialog == null) {
			owner.pickPhotoDialog = new CustomPickPhotoFragment();
		}
		owner.pickPhotoDialog.setAvatarSourceListener(owner);
		owner.pickPhotoDialog.show(owner.getFragmentManager(), "CustomPickPhotoFragment");
    }
}
