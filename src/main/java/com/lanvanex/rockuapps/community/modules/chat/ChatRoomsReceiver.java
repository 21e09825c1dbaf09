/*
 * Reloads the room list on each broadcast, but only while the fragment still has an activity that
 * is not finishing, so broadcasts that arrive after it is detached are ignored.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ChatRoomsReceiver extends BroadcastReceiver {
    final ChatRoomFragment fragment;

    ChatRoomsReceiver(ChatRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.loadRooms();
        }
    }
}
