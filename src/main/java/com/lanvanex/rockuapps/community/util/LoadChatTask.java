package com.lanvanex.rockuapps.community.util;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.Tab;
import com.lanvanex.rockuapps.community.presentation.deeplink.DeepLinkHandler;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.ChatUnreadEvent;

import org.json.JSONArray;

import java.util.HashSet;
import java.util.Set;

final class LoadChatTask implements Runnable {
    final JSONArray results;
    final CommunityRepository store;
    final Activity activity;

    LoadChatTask(JSONArray results, CommunityRepository store, Activity activity) {
        this.results = results;
        this.store = store;
        this.activity = activity;
    }

    @Override
    public void run() {
        final int unread = store.countUnread(null);
        activity.runOnUiThread(() -> BusProvider.getBus().post(new ChatUnreadEvent(Tab.TAB_CHAT.getIndex(), unread)));
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("com.lanvanex.rockuapps.community.chat.new_chat").putExtra("data", results.toString()));
        // rooms someone else started: load and store them as a rockuapps://action/rooms/<id> link does
        Set<String> roomIds = new HashSet<>();
        for (int i = 0; i < results.length(); i++) {
            final String roomId = results.optJSONObject(i).optString("room_id");
            if (roomIds.add(roomId) && store.getChatRoom(roomId) == null) {
                activity.runOnUiThread(() -> new DeepLinkHandler().loadChatRoom(activity, roomId,
                        () -> CommunityApi.fetchChatMembers(activity, roomId, () -> CommunityApi.runInBackground(this))));
            }
        }
    }
}
