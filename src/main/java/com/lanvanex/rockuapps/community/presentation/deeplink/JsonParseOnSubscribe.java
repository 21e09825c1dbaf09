/*
 * Looks up a direct chat room in the repository by the given string, emits that single result and
 * completes; the ChatRoomPresenter reference is stored but not read during emission.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import com.lanvanex.rockuapps.community.CommunityRepository;

import org.json.JSONObject;

class JsonParseOnSubscribe implements rx.Observable.OnSubscribe {
    final ChatRoomPresenter owner;
    final CommunityRepository api;
    final String jsonString;

    JsonParseOnSubscribe(ChatRoomPresenter owner, CommunityRepository api, String jsonString) {
        this.owner = owner;
        this.api = api;
        this.jsonString = jsonString;
    }

    public void emit(rx.Subscriber<? super JSONObject> subscriber) {
        // Whatever findDirectRoom returns is passed straight to onNext.
        subscriber.onNext(api.findDirectRoom(jsonString));
        subscriber.onCompleted();
    }

    @Override
    public void call(Object o) {
        emit((rx.Subscriber) o);
    }
}
