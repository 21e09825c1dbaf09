package com.lanvanex.rockuapps.community.presentation.deeplink;

import org.json.JSONObject;

class UserJsonOnSubscribe implements f.d_2 {
    final UserLookupRunnable handler;

    UserJsonOnSubscribe(UserLookupRunnable handler) {
        this.handler = handler;
    }

    public void emit(f.k<? super JSONObject> subscriber) {
        JSONObject obj = handler.store.getUserProfile(handler.userId);
        if(obj == null)
            throw new NullPointerException();
        subscriber.a(obj);
        subscriber.a();
    }

    @Override
    public void call(Object o) {
        emit((f.k) o);
    }
}
