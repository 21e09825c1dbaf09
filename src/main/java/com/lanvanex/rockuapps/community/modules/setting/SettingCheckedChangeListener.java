/*
 * Checked-change listener that calls the settings fragment's syncProfile on every toggle, ignoring
 * which button changed and its new state.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.widget.CompoundButton;

class SettingCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final SettingFragment fragment;

    SettingCheckedChangeListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        fragment.syncProfile();
    }
}
