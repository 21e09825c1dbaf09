/*
 * Builds the chat screen title for the fragment's room and emits it once before completing. A room
 * whose member list has one entry gets the empty-room string, and a room whose JSON has a name
 * uses that name. Otherwise, the names of all members except the current user are joined with the
 * join_string_user_name separator.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.content.Context;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.util.CommunityApi;
import com.lanvanex.rockuapps.community.util.RockuLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RoomTitleOnSubscribe implements rx.Observable.OnSubscribe<String> {
    final ChatMessageFragment chatFragment;
    final Context context;
    final CommunityRepository repository;

    RoomTitleOnSubscribe(ChatMessageFragment parent, Context context, CommunityRepository repo) {
        this.chatFragment = parent;
        this.context = context;
        this.repository = repo;
    }

    public void call(rx.Subscriber<? super String> callSubscriber) {
        String userId = CommunityApi.getUserId(this.context);
        JSONObject room = this.repository.getChatRoom(chatFragment.roomId);
        JSONArray users = this.repository.getRoomUsers(chatFragment.roomId);
        String title = "";
        try {
            if (users.length() == 1) {
                title = this.context.getString(R.string.rocku_empty_room);
            } else if (room.has("name")) {
                title = room.getString("name");
            } else {
                String separator = this.context.getString(R.string.join_string_user_name);
                for (int i = 0; i < users.length(); ++i) {
                    JSONObject user = users.getJSONObject(i);
                    // Skipping the current user means members A (self), B and C give B, then the
                    // separator, then C.
                    if (user.getString("user_id").equals(userId)) {
                        continue;
                    }
                    String name = user.getString("user_name");
                    // The separator goes only between names, never before the first one.
                    if (!title.equals("")) {
                        title += separator;
                    }
                    title += name;
                }
            }
        } catch (JSONException e) {
            // On a JSON error, the partly built title, which may be empty, is still emitted.
            RockuLog.logDebug(e.getMessage());
        }
        callSubscriber.onNext(title);
        callSubscriber.onCompleted();
    }
}
