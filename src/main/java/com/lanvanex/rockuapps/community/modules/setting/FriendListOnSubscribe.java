/*
 * Observable source that, on subscription, emits the array returned by the repository's
 * getAllMedia call as a single item and then completes. call simply forwards to subscribeFriends.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import com.lanvanex.rockuapps.community.CommunityRepository;

import org.json.JSONArray;

class FriendListOnSubscribe implements rx.Observable.OnSubscribe<JSONArray> {
    final SettingFragment fragment;
    final CommunityRepository apiClient;

    FriendListOnSubscribe(SettingFragment fragment, CommunityRepository apiClient) {
        this.fragment = fragment;
        this.apiClient = apiClient;
    }

    public void subscribeFriends(rx.Subscriber<? super JSONArray> subscriber) {
        subscriber.onNext(apiClient.getAllMedia());
        subscriber.onCompleted();
    }

    public void call(rx.Subscriber<? super JSONArray> subscriber) {
        this.subscribeFriends(subscriber);
    }
}
