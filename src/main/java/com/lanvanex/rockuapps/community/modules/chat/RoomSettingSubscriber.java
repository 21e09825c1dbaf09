/*
 * Shows or hides the room setting menu item based on the room member count, by posting a screen
 * config on the bus. Two or fewer members hide it, so 2 members hide the item and 3 show it.
 * Errors and completion are ignored.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import org.json.JSONArray;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.ScreenConfigBuilder;

class RoomSettingSubscriber implements rx.Observer<JSONArray> {
    final ChatMessageFragment chatFragment;

    RoomSettingSubscriber(ChatMessageFragment parent) {
        this.chatFragment = parent;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(JSONArray array) {
        if (array.length() <= 2) {
            BusProvider.getBus().post(new ScreenConfigBuilder().putVisibility(R.id.chatroom_menu_room_setting, false).build());
        } else {
            BusProvider.getBus().post(new ScreenConfigBuilder().putVisibility(R.id.chatroom_menu_room_setting, true).build());
        }
    }
}
