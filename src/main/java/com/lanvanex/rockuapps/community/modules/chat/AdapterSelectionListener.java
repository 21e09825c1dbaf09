/*
 * Receives parent-selection callbacks from the picker adapter and ignores every position it is
 * given.
 */
package com.lanvanex.rockuapps.community.modules.chat;

class AdapterSelectionListener implements OnParentSelectedListener {
  final ChatFriendPickerFragment fragment;

  AdapterSelectionListener(ChatFriendPickerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onParentSelected(int position) {
  }
}
