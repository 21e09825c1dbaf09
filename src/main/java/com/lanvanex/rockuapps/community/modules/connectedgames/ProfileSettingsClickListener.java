/*
 * On tap, replaces the content of the ConnectFragment's parentId container with a new
 * ProfileSettingFragment. It uses slide animations and adds the transaction to the back stack
 * under the class name.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import android.view.View;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.modules.setting.ProfileSettingFragment;

class ProfileSettingsClickListener implements View.OnClickListener {
    final ConnectFragment fragment;

    ProfileSettingsClickListener(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The top back-stack entry is popped synchronously first, so the settings screen takes its
        // place rather than stacking on top of it.
        fragment.getFragmentManager().popBackStackImmediate();
        ProfileSettingFragment profileSettingFragment = ProfileSettingFragment.newInstance(fragment.parentId);
        fragment.getFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_left_to_right, R.anim.slide_out_right).replace(fragment.parentId, profileSettingFragment, ProfileSettingFragment.class.getName()).addToBackStack(ProfileSettingFragment.class.getName()).commit();
    }
}
