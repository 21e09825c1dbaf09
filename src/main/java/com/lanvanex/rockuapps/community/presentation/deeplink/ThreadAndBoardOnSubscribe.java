/*
 * Stores the fetched thread under the handler's board id, then reads back the media and the thread
 * by the handler's ids. It emits them as a two-element list, media first and thread second, which
 * ThreadDetailSubscriber reads by index. A stored thread flagged disabled aborts with an
 * IllegalArgumentException whose message ThreadDetailSubscriber matches to show a toast.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import java.util.Arrays;
import java.util.List;

import com.lanvanex.rockuapps.community.util.RockuLog;

import org.json.JSONException;
import org.json.JSONObject;

class ThreadAndBoardOnSubscribe implements rx.Observable.OnSubscribe {
    final ThreadLoadHandler owner;
    final JSONObject threadJson;

    ThreadAndBoardOnSubscribe(ThreadLoadHandler owner, JSONObject threadJson) {
        this.owner = owner;
        this.threadJson = threadJson;
    }

    public void emit(rx.Subscriber<? super List<JSONObject>> subscriber) {
        owner.api.saveThread(threadJson, owner.boardId);
        JSONObject mediaJson = owner.api.getMedia(owner.mediaId);
        // This local shadows the threadJson field, so the checks below use the copy read back from
        // storage.
        JSONObject threadJson = owner.api.getThread(owner.boardId, owner.threadId);
        boolean disabled = false;
        try {
            // A malformed disabled value is logged and treated as not disabled.
            if (threadJson.has("disabled")) {
                disabled = threadJson.getBoolean("disabled");
            }
        } catch (JSONException e) {
            RockuLog.log(e.getMessage());
        }
        if (disabled) {
            throw new IllegalArgumentException("error_thread_disabled");
        }
        subscriber.onNext(Arrays.asList(mediaJson, threadJson));
        subscriber.onCompleted();
    }

    @Override
    public void call(Object o) {
        emit((rx.Subscriber) o);
    }
}
