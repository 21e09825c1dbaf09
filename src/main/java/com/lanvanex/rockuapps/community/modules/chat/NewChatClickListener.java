/*
 * Forwards a click on the new-chat control to ChatRoomFragment.openFriendPicker, using the
 * fragment it was built with.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.view.View;

class NewChatClickListener implements View.OnClickListener {
    final ChatRoomFragment fragment;

    NewChatClickListener(ChatRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openFriendPicker();
    }
}
