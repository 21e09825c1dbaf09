/*
 * Shows one checkbox that says whether a chat room's notifications are on. The value is stored as
 * a boolean under the room id in the private "room_notifications" preferences.
 * RoomNotificationCheckedListener writes each change back through the prefs and roomId fields.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.ScreenConfigBuilder;

/**
 * Notification setting of one chat room.
 */
public class NotificationSettingsFragment extends Fragment {
    String roomId;
    SharedPreferences prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_room_notification_layout, container, false);
        // The fragment needs arguments that hold the room id under "room_id".
        roomId = getArguments().getString("room_id");
        prefs = getActivity().getSharedPreferences("room_notifications", Context.MODE_PRIVATE);
        CheckBox enabled = (CheckBox) view.findViewById(R.id.chat_room_notification_enabled);
        // A room with no stored value counts as enabled.
        enabled.setChecked(prefs.getBoolean(roomId, true));
        // The listener is attached after setChecked, so filling in the stored value does not
        // trigger a write.
        enabled.setOnCheckedChangeListener(new RoomNotificationCheckedListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, so the toolbar shows this screen's title and menu again whenever
        // the fragment returns to the foreground.
        BusProvider.getBus().post(new ScreenConfigBuilder()
                .setTitle(getString(R.string.rocku_chat_room_notification_title))
                .setMenuResId(R.menu.menu_main)
                .setHomeIconVisibility(View.VISIBLE).setHomeIconResId(R.mipmap.ic_drawer_indicator).build());
    }
}
