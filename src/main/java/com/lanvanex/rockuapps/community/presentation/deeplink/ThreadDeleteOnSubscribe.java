/*
 * Deletes the locally stored thread for the handler's ids when one exists, then completes without
 * emitting. ThreadLoadHandler runs it for the error code it checks.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import org.json.JSONObject;

class ThreadDeleteOnSubscribe implements rx.Observable.OnSubscribe {
    final ThreadLoadHandler owner;

    ThreadDeleteOnSubscribe(ThreadLoadHandler owner) {
        this.owner = owner;
    }

    public void emit(rx.Subscriber<? super Void> subscriber) {
        JSONObject thread = owner.api.getThread(owner.boardId, owner.threadId);
        // Nothing is deleted when no local thread is found.
        if (thread != null) {
            owner.api.deleteThread(owner.threadId);
        }
        subscriber.onCompleted();
    }

    @Override
    public void call(Object o) {
        emit((rx.Subscriber) o);
    }
}
