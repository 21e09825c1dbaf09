/*
 * Item-click listener that forwards the clicked position to the fragment's
 * onItemClickExpandableList handler. The parent, view and row id passed by the adapter view are
 * not forwarded.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.view.View;
import android.widget.AdapterView;

class ExpandableListClickListener implements AdapterView.OnItemClickListener {
    final ProfileSettingFragment$$ViewBinder binder;
    final ProfileSettingFragment fragment;

    ExpandableListClickListener(ProfileSettingFragment$$ViewBinder binder, ProfileSettingFragment finder) {
        this.binder = binder;
        this.fragment = finder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is the adapter index of the clicked row.
        this.fragment.onItemClickExpandableList(position);
    }
}
