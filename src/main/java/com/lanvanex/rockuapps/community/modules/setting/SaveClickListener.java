/*
 * Click listener built on Butter Knife's debouncing base class, which filters rapid repeated
 * clicks. It routes each accepted click to the fragment's OnClickSave.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SaveClickListener extends DebouncingOnClickListener {
    final ProfileSettingFragment$$ViewBinder binder;
    final ProfileSettingFragment fragment;

    SaveClickListener(ProfileSettingFragment$$ViewBinder binder, ProfileSettingFragment finder) {
        this.binder = binder;
        this.fragment = finder;
    }


    @Override
    public void doClick(View view) {
        this.fragment.OnClickSave();
    }
}
