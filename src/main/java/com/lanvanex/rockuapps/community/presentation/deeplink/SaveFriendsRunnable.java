/*
 * Runs in the background to store the fetched room data through saveBoards for the handler's user
 * id. It then passes the handler's callback to the activity to run on the UI thread.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import com.lanvanex.rockuapps.community.CommunityRepository;

import org.json.JSONArray;

class SaveFriendsRunnable implements Runnable {
    final CreateRoomResponseHandler handler;
    final CommunityRepository store;
    final JSONArray friends;

    SaveFriendsRunnable(CreateRoomResponseHandler handler, CommunityRepository store, JSONArray friends) {
        this.handler = handler;
        this.store = store;
        this.friends = friends;
    }

    @Override
    public void run() {
        store.saveBoards(friends, handler.userId);
        handler.activity.runOnUiThread(handler.callback);
    }
}
