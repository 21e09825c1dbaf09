/*
 * Item click handler, created with the fragment's view binder, that passes the clicked position
 * (the parameter named id) to SettingFragment.onItemClick; the clicked view and the row id are
 * ignored.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.view.View;
import android.widget.AdapterView;

class RegionItemClickListener implements AdapterView.OnItemClickListener {

    final SettingFragment$$ViewBinder binder;
    final SettingFragment fragment;

    RegionItemClickListener(SettingFragment$$ViewBinder binder, SettingFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int id, long l) {
        this.fragment.onItemClick(id);
    }
}
