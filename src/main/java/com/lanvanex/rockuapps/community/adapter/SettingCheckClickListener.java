/*
 * Handles a tap on one settings checkbox. For group 0, it copies the box's current checked state
 * into the owner's checkedStates at the child index. It then reports the group and child indices
 * to the owner's listener, if one is set. The indices and the box are captured when getChildView
 * binds the row.
 */
package com.lanvanex.rockuapps.community.adapter;

import android.view.View;
import android.widget.CheckBox;

class SettingCheckClickListener implements View.OnClickListener {
  final SettingExpandableAdapter owner;
  final int groupIndex;
  final int childIndex;
  final CheckBox checkBox;
  SettingCheckClickListener(SettingExpandableAdapter owner, int groupIndex, int childIndex, CheckBox checkBox) {
    this.owner = owner;
    this.groupIndex = groupIndex;
    this.childIndex = childIndex;
    this.checkBox = checkBox;
  }

  @Override
  public void onClick(View view) {
    if (groupIndex == 0) {
      owner.checkedStates.set(childIndex, checkBox.isChecked());
    }
    if (owner.listener != null) {
      owner.listener.onChildClicked(groupIndex, childIndex);
    }
  }
}
