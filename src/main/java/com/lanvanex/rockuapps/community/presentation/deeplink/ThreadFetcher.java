/*
 * Loads a thread, its board and its media from a new CommunityRepository. It checks that the
 * thread exists and is not disabled, then emits the three as one list in the order thread, board,
 * media. Failures are thrown with message keys that ThreadSubscriber.onError matches on.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.util.RockuLog;

class ThreadFetcher implements rx.Observable.OnSubscribe {

    final FetchThreadTask parent;

    ThreadFetcher(FetchThreadTask parent) {
        this.parent = parent;
    }

    public void emitThreads(rx.Subscriber<? super List<JSONObject>> subscriber) {
        Activity activity = parent.presenter.host.getActionBar();
        CommunityRepository repo = new CommunityRepository(activity.getApplicationContext());

        JSONObject thread = repo.getThread(parent.boardId, parent.threadId);
        // The board is keyed by mediaId first and boardId second, the same order PairFetcher uses
        // with firstId and secondId.
        JSONObject category = repo.getBoard(parent.mediaId, parent.boardId);
        JSONObject profile = repo.getMedia(parent.mediaId);
        // Only a missing thread fails here; a null board or media still goes into the list.
        if (thread == null) {
            throw new NullPointerException("error_thread_notfound");
        }
        // A missing or unreadable "disabled" flag counts as enabled, and a read error is only
        // logged.
        boolean currentDisabled = false;
        try {
            if(thread.has("disabled")) {
                currentDisabled = thread.getBoolean("disabled");
            }
        } catch (JSONException e) {
            RockuLog.logDebug(e.getMessage());
        }
        if(currentDisabled) {
            throw new IllegalArgumentException("error_thread_disabled");
        }

        // Order matters: ThreadSubscriber.onNext reads indexes 0, 1 and 2 as thread, board and
        // media.
        subscriber.onNext(Arrays.asList(thread, category, profile));
        subscriber.onCompleted();
    }

    @Override
    public void call(Object subscriber) {
        emitThreads((rx.Subscriber<? super List<JSONObject>>) subscriber);
    }
}
