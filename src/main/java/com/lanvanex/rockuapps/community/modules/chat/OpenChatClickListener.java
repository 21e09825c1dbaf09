/*
 * Forwards clicks on the open-chat button, where onActivityCreated installs it, to the fragment's
 * openChat.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.view.View;

class OpenChatClickListener implements View.OnClickListener {
  final ChatFriendPickerFragment fragment;

  OpenChatClickListener(ChatFriendPickerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.openChat();
  }
}
