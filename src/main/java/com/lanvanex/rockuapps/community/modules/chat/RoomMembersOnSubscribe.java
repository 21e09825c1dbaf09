/*
 * Reads a room's member array from the repository on whatever thread it is subscribed on. It emits
 * the array as a single item and completes, with no caching.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import com.lanvanex.rockuapps.community.CommunityRepository;

import org.json.JSONArray;

class RoomMembersOnSubscribe implements rx.Observable.OnSubscribe<JSONArray> {
    final CommunityRepository repository;
    final String roomId;

    RoomMembersOnSubscribe(CommunityRepository repository, String roomId) {
        this.repository = repository;
        this.roomId = roomId;
    }

    @Override
    public void call(rx.Subscriber<? super JSONArray> subscriber) {
        subscriber.onNext(repository.getRoomUsers(roomId));
        subscriber.onCompleted();
    }
}
