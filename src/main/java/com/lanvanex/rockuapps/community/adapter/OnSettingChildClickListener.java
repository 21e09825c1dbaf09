/*
 * Receives the group and child indices of a tapped settings row from SettingCheckClickListener.
 */
package com.lanvanex.rockuapps.community.adapter;

public interface OnSettingChildClickListener {
    void onChildClicked(int groupPosition, int childPosition);
}
