/*
 * Background step of a chat room load: saves the room JSON through the repository, then posts the
 * load handler's completion callback to its activity's UI thread.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import com.lanvanex.rockuapps.community.CommunityRepository;

import org.json.JSONObject;

class ChatRoomStoreTask implements Runnable {

    final ChatRoomLoadHandler parent;
    final CommunityRepository userCache;
    final JSONObject data;

    ChatRoomStoreTask(ChatRoomLoadHandler parent, CommunityRepository userCache, JSONObject data) {
        this.parent = parent;
        this.userCache = userCache;
        this.data = data;
    }

    public void run() {
        userCache.saveChatRoom(data);
        parent.activity.runOnUiThread(parent.onDone);
    }
}
