package com.lanvanex.rockuapps.community.modules.setting;

import com.lanvanex.rockuapps.community.CommunityRepository;

import org.json.JSONArray;

class FriendListOnSubscribe implements f.d_2<JSONArray> {
    final SettingFragment fragment;
    final CommunityRepository apiClient;

    FriendListOnSubscribe(SettingFragment fragment, CommunityRepository apiClient) {
        this.fragment = fragment;
        this.apiClient = apiClient;
    }

    public void subscribeFriends(f.k<? super JSONArray> subscriber) {
        subscriber.a(apiClient.getAllMedia());
        subscriber.a();
    }

    public void call(f.k<? super JSONArray> subscriber) {
        this.subscribeFriends(subscriber);
    }
}
