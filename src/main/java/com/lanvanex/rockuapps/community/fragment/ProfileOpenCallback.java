/*
 * Action callback that opens the profile settings screen. It replaces the container whose id is
 * the "parent_id" argument with a ProfileSettingFragment built from that same value, slides it in
 * and adds it to the back stack, so Back returns here. Cancelling does nothing.
 */
package com.lanvanex.rockuapps.community.fragment;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.modules.setting.ProfileSettingFragment;

class ProfileOpenCallback extends ActionCallback {

    final ContentDetailFragment fragment;

    ProfileOpenCallback(final ContentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onAction() {

        int id = fragment.getArguments().getInt("parent_id");

        //open profile screen
        ProfileSettingFragment profile = ProfileSettingFragment.newInstance(fragment.getArguments()
                .getInt("parent_id"));
        fragment.getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_left_to_right, R.anim.slide_out_right)
                .replace(id, profile, ProfileSettingFragment.class.getName())
                .addToBackStack(ProfileSettingFragment.class.getName())
                .commit();

    }
}
