/*
 * Runs after a successful invite: it asks for the room's members to be fetched again with no
 * callback, then, only when the host is a MainActivity, goes back as if the back key were pressed.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import com.lanvanex.rockuapps.community.MainActivity;
import com.lanvanex.rockuapps.community.util.CommunityApi;

class ReturnToChatRunnable implements Runnable {
  final ChatFriendPickerFragment fragment;
  final String chatRoomId;

  ReturnToChatRunnable(ChatFriendPickerFragment fragment, String chatRoomId) {
    this.fragment = fragment;
    this.chatRoomId = chatRoomId;
  }

  @Override
  public void run() {
    CommunityApi.fetchChatMembers(fragment.activity, chatRoomId, null);

    if (fragment.activity instanceof MainActivity) {
      fragment.getActivity().onBackPressed();
    }
  }
}
