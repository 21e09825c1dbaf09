/*
 * Wraps repository.saveChatRoom for one room in a Runnable, so RoomSettingSaveHandler can pass the
 * local save to CommunityApi.runInBackground.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import com.lanvanex.rockuapps.community.CommunityRepository;

import org.json.JSONObject;

class RoomSaveRunnable implements Runnable {
    final CommunityRepository repository;
    final JSONObject room;

    RoomSaveRunnable(CommunityRepository repository, JSONObject room) {
        this.repository = repository;
        this.room = room;
    }

    @Override
    public void run() {
        repository.saveChatRoom(room);
    }
}
