/*
 * Callback for a profile update: success clears the saving flag and the pending icon file and URL
 * and disables the save button, while failure clears only the saving flag.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.support.v4.content.ContextCompat;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.presentation.deeplink.ProfileUpdateCallback;

class ProfileResetHandler implements ProfileUpdateCallback  {
    final ProfileSettingFragment fragment;

    ProfileResetHandler(ProfileSettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        fragment.saving = false;
        fragment.iconFile = null;
        fragment.iconUrl = null;
        fragment.saveButton.setEnabled(false);
        fragment.saveButton.setCardBackgroundColor(ContextCompat.getColor(fragment.getContext(), R.color.rocku_button_state_disable));
    }

    @Override
    public void onFailure() {
        // The icon file and URL stay as they were when the update fails.
        fragment.saving = false;
    }
}
