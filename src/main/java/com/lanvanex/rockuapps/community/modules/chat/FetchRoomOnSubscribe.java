package com.lanvanex.rockuapps.community.modules.chat;

import org.json.JSONArray;

import com.lanvanex.rockuapps.community.CommunityRepository;

class FetchRoomOnSubscribe implements f.d_2<JSONArray> {
    final ChatMessageFragment chatFragment;
    final CommunityRepository repository;

    FetchRoomOnSubscribe(ChatMessageFragment parent, CommunityRepository repo) {
        this.chatFragment = parent;
        this.repository = repo;
    }

    public void call(f.k<? super JSONArray> userSubscriber) {
        // 別スレッドの処理
        JSONArray result = this.repository.getRoomUsers(this.chatFragment.roomId);
        // 処理結果をメインスレッドに返却
        userSubscriber.a(result);
        userSubscriber.a();
    }
}
