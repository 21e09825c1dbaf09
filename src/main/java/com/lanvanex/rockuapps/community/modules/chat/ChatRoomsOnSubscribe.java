/*
 * Builds the chat room list from local storage when subscribed. Each stored room is joined with
 * its members, last message and unread count into a ChatRoomItem. The list is then sorted with
 * ChatRoomComparator and emitted once before the stream completes.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.util.RockuLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ChatRoomsOnSubscribe implements rx.Observable.OnSubscribe<List<ChatRoomItem>> {
    final CommunityRepository repository;

    ChatRoomsOnSubscribe(CommunityRepository repository) {
        this.repository = repository;
    }

    @Override
    public void call(rx.Subscriber<? super List<ChatRoomItem>> subscriber) {
        JSONArray rooms = repository.getChatRooms(Long.MAX_VALUE, Long.MIN_VALUE, null);
        List<ChatRoomItem> items = new ArrayList<>();
        for (int i = 0; i < rooms.length(); i++) {
            try {
                JSONObject room = rooms.getJSONObject(i);
                // A row that is not an object, or has no "id", throws here and is only logged.
                // That room is left out, and the other rooms are still listed.
                String roomId = room.getString("id");
                items.add(new ChatRoomItem(room, repository.getRoomUsers(roomId),
                        repository.getLastMessage(roomId), repository.countUnread(roomId)));
            } catch (JSONException e) {
                RockuLog.logDebug(e.getMessage());
            }
        }
        Collections.sort(items, new ChatRoomComparator());
        subscriber.onNext(items);
        subscriber.onCompleted();
    }
}
