/*
 * Prepares a fetched array of chat messages before it is stored. Each row gets checked set to 1
 * when its user_id equals the given user and 0 otherwise. The shared CommunityApi.lastMessageIndex
 * is raised to the highest id seen, and a room image is saved for each row with a non-empty
 * image_url and room_id. The whole array, with its rows edited in place, is then saved, and the
 * callback runs on the same thread.
 */
package com.lanvanex.rockuapps.community.util;

import com.lanvanex.rockuapps.community.CommunityRepository;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MessageArrayProcessor implements Runnable {
    final Runnable callback;
    final CommunityRepository store;
    final JSONArray messages;
    final String userId;

    MessageArrayProcessor(JSONArray messages, String userId, CommunityRepository store, Runnable callback) {
        this.messages = messages;
        this.userId = userId;
        this.store = store;
        this.callback = callback;
    }

    @Override
    public void run() {
        // LastMessageId取得
        for (int i = 0; i < messages.length(); i++) {
            try {
                JSONObject eachRow = messages.getJSONObject(i);
                if (eachRow.getString("user_id").equals(userId)) {
                    eachRow.put("checked", 1);
                } else {
                    eachRow.put("checked", 0);
                }
                // For example, an index of 10 and ids 8, 12 and 11 leave the index at 12, so the
                // next ChatMessagesFetcher request sends prev_last_id=12.
                long tmp = eachRow.getLong("id");
                if (tmp > CommunityApi.lastMessageIndex) {
                    CommunityApi.lastMessageIndex = tmp;
                }
                if (eachRow.has("image_url")) {
                    String imageUrl = eachRow.getString("image_url");
                    if (imageUrl == null || imageUrl.equals("")) {
                        // continue skips only the image step; the row stays in messages and is
                        // saved below.
                        continue;
                    }
                    String roomId = eachRow.getString("room_id");
                    if (roomId != null && !roomId.equals("")) {
                        store.saveRoomImage(eachRow, roomId);
                    }
                }
            } catch (JSONException e) {
                // A malformed row is logged and skipped here, but it stays in the array passed to
                // saveChatMessages.
                e.printStackTrace();
            }
        }
        store.saveChatMessages(messages);
        callback.run();
    }
}
