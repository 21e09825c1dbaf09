/*
 * Saves a batch of messages for a room, then posts the callback, if one was given, to the UI
 * thread.
 */
package com.lanvanex.rockuapps.community.util;

import android.app.Activity;

import com.lanvanex.rockuapps.community.CommunityRepository;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class StoreAndNotifyTask implements Runnable {
    final CommunityRepository store;
    final String roomId;
    final JSONArray messages;
    final Activity activity;
    final Runnable callback;

    StoreAndNotifyTask(CommunityRepository store, String roomId, JSONArray messages, Activity activity, Runnable callback) {
        this.store = store;
        this.roomId = roomId;
        this.messages = messages;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Messages that already carry room_id keep their own value. An element that is not an
        // object has its trace printed but stays in the array passed to saveChatMessages. The
        // array is changed in place, so the caller's array sees the added room ids.
        for (int i = 0; i < messages.length(); i++) {
            try {
                JSONObject message = messages.getJSONObject(i);
                if (!message.has("room_id")) {
                    message.put("room_id", roomId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        store.saveChatMessages(messages);
        if (callback != null) {
            activity.runOnUiThread(callback);
        }
    }
}
