/*
 * Forwards a click on the save button to ChatRoomSettingFragment.saveSettings, which ignores it
 * while a save is already running.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.view.View;

class RoomSettingSaveClickListener implements View.OnClickListener {
    final ChatRoomSettingFragment fragment;

    RoomSettingSaveClickListener(ChatRoomSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.saveSettings();
    }
}
