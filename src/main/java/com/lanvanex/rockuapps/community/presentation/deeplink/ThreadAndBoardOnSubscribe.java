package com.lanvanex.rockuapps.community.presentation.deeplink;

import java.util.Arrays;
import java.util.List;

import com.lanvanex.rockuapps.community.util.RockuLog;

import org.json.JSONException;
import org.json.JSONObject;

class ThreadAndBoardOnSubscribe implements f.d_2 {
    final ThreadLoadHandler owner;
    final JSONObject threadJson;

    ThreadAndBoardOnSubscribe(ThreadLoadHandler owner, JSONObject threadJson) {
        this.owner = owner;
        this.threadJson = threadJson;
    }

    public void emit(f.k<? super List<JSONObject>> subscriber) {
        owner.api.saveThread(threadJson, owner.boardId);
        JSONObject mediaJson = owner.api.getMedia(owner.mediaId);
        JSONObject threadJson = owner.api.getThread(owner.boardId, owner.threadId);
        boolean disabled = false;
        try {
            if (threadJson.has("disabled")) {
                disabled = threadJson.getBoolean("disabled");
            }
        } catch (JSONException e) {
            RockuLog.log(e.getMessage());
        }
        if (disabled) {
            throw new IllegalArgumentException("error_thread_disabled");
        }
        subscriber.a(Arrays.asList(mediaJson, threadJson));
        subscriber.a();
    }

    @Override
    public void call(Object o) {
        emit((f.k) o);
    }
}
