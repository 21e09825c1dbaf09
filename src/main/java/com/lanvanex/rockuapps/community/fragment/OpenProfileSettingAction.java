/*
 * Confirm callback that swaps the fragment container for a ProfileSettingFragment, with slide
 * animations, and adds the change to the back stack under the class name. Cancelling does nothing.
 */
package com.lanvanex.rockuapps.community.fragment;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.modules.setting.ProfileSettingFragment;

class OpenProfileSettingAction extends ActionCallback {
    final ThreadListFragment f;

    OpenProfileSettingAction(final ThreadListFragment fragment) {
        super();
        f = fragment;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        // The "parent_id" argument serves both as the container view id for replace and as the
        // value given to newInstance, so it must be the id of the container that holds these
        // fragments.
        int transactionId = f.getArguments().getInt("parent_id");
        ProfileSettingFragment fragment = ProfileSettingFragment
                .newInstance(f.getArguments().getInt("parent_id"));
        f.getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left,
                        R.anim.slide_left_to_right, R.anim.slide_out_right)
                .replace(transactionId, fragment, ProfileSettingFragment.class
                        .getName())
                .addToBackStack(ProfileSettingFragment.class.getName()).commit();
    }
}
