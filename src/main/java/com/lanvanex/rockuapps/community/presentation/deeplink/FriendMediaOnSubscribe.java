package com.lanvanex.rockuapps.community.presentation.deeplink;

import org.json.JSONObject;

class FriendMediaOnSubscribe implements f.d_2 {
    final FriendMediaSaveHandler parent;

    FriendMediaOnSubscribe(FriendMediaSaveHandler parent) {
        this.parent = parent;
    }

    public void emit(f.k<? super JSONObject> subscriber) {

        JSONObject storedMedia = parent.store.getMedia(parent.mediaId);

        subscriber.a(storedMedia);

        subscriber.a();
    }

    // Called by the Rx library with the subscriber; forwards to emit
    @Override
    public void call(Object o) {
        emit((f.k) o);
    }
}
