package com.lanvanex.rockuapps.community.presentation.deeplink;

import com.lanvanex.rockuapps.community.CommunityRepository;

import org.json.JSONObject;

class JsonParseOnSubscribe implements f.d_2 {
    final ChatRoomPresenter owner;
    final CommunityRepository api;
    final String jsonString;

    JsonParseOnSubscribe(ChatRoomPresenter owner, CommunityRepository api, String jsonString) {
        this.owner = owner;
        this.api = api;
        this.jsonString = jsonString;
    }

    public void emit(f.k<? super JSONObject> subscriber) {
        subscriber.a(api.findDirectRoom(jsonString));
        subscriber.a();
    }

    @Override
    public void call(Object o) {
        emit((f.k) o);
    }
}
