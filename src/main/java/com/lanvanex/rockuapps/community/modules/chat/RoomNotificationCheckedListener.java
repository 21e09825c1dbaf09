/*
 * Stores each checkbox change as the room's notification flag, under the same room id key that the
 * fragment reads.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.widget.CompoundButton;

class RoomNotificationCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final NotificationSettingsFragment fragment;

    RoomNotificationCheckedListener(NotificationSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        fragment.prefs.edit().putBoolean(fragment.roomId, isChecked).apply();
    }
}
