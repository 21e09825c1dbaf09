/*
 * Click listener built on Butter Knife's debouncing base class, which filters rapid repeated
 * clicks. It routes each accepted click to the fragment's onClickIcon.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class IconClickListener extends DebouncingOnClickListener {
    final ProfileSettingFragment$$ViewBinder binder;
    final ProfileSettingFragment fragment;

    IconClickListener(ProfileSettingFragment$$ViewBinder binder, ProfileSettingFragment finder) {
        this.binder = binder;
        this.fragment = finder;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onClickIcon();
    }
}
