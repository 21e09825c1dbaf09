/*
 * Receives the sorted room list and passes it to ChatRoomFragment.showRooms. Errors are only
 * logged, so after a failed load this path leaves the list on screen unchanged.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import com.lanvanex.rockuapps.community.util.RockuLog;

import java.util.List;

class ChatRoomsSubscriber implements rx.Observer<List<ChatRoomItem>> {
    final ChatRoomFragment fragment;

    ChatRoomsSubscriber(ChatRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        RockuLog.logDebug(e.getMessage());
    }

    @Override
    public void onNext(List<ChatRoomItem> rooms) {
        fragment.showRooms(rooms);
    }
}
