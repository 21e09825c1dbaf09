/*
 * Keeps the fifth child of group 0 pinned to the value stored in the owning adapter's
 * checkedStates. Whenever that box's checked state changes, it is set back to the stored value,
 * while other rows are left alone.
 */
package com.lanvanex.rockuapps.community.adapter;

import android.widget.CompoundButton;

class SettingCheckChangeListener implements CompoundButton.OnCheckedChangeListener  {
  final SettingExpandableAdapter owner;
  final int groupIndex;
  final int childIndex;
  SettingCheckChangeListener(SettingExpandableAdapter owner, int groupIndex, int childIndex) {
    this.owner = owner;
    this.groupIndex = groupIndex;
    this.childIndex = childIndex;
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
    if (groupIndex == 0 && childIndex == 4) {
      compoundButton.setChecked(owner.checkedStates.get(childIndex));
    }
  }
}
