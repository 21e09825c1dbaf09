/*
 * Forwards a click on the room icon to ChatRoomSettingFragment.selectIcon, which opens the icon
 * picker.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.view.View;

class RoomIconClickListener implements View.OnClickListener {
    final ChatRoomSettingFragment fragment;

    RoomIconClickListener(ChatRoomSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.selectIcon();
    }
}
