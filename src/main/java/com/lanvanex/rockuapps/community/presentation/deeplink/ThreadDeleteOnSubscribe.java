package com.lanvanex.rockuapps.community.presentation.deeplink;

import org.json.JSONObject;

class ThreadDeleteOnSubscribe implements f.d_2 {
    final ThreadLoadHandler owner;

    ThreadDeleteOnSubscribe(ThreadLoadHandler owner) {
        this.owner = owner;
    }

    public void emit(f.k<? super Void> subscriber) {
        JSONObject thread = owner.api.getThread(owner.boardId, owner.threadId);
        if (thread != null) {
            owner.api.deleteThread(owner.threadId);
        }
        subscriber.a();
    }

    @Override
    public void call(Object o) {
        emit((f.k) o);
    }
}
