/*
 * Debounced click handler, created with the fragment's view binder, that forwards a click to
 * SettingFragment.onClickSettingProfile. Clicks arriving in quick succession are dropped before
 * doClick runs.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ProfileClickListener extends DebouncingOnClickListener {

    final SettingFragment$$ViewBinder binder;
    final SettingFragment fragment;

    ProfileClickListener(SettingFragment$$ViewBinder binder, SettingFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onClickSettingProfile();
    }
}
