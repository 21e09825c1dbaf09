/*
 * Rx source that looks up the members of the chat fragment's room through its own repository,
 * emits them as one JSONArray and then completes. It performs the same fetch as
 * FetchHistoryOnSubscribe but does not need a LoadRoomRunnable.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import org.json.JSONArray;

import com.lanvanex.rockuapps.community.CommunityRepository;

class FetchRoomOnSubscribe implements rx.Observable.OnSubscribe<JSONArray> {
    final ChatMessageFragment chatFragment;
    final CommunityRepository repository;

    FetchRoomOnSubscribe(ChatMessageFragment parent, CommunityRepository repo) {
        this.chatFragment = parent;
        this.repository = repo;
    }

    public void call(rx.Subscriber<? super JSONArray> userSubscriber) {
        // 別スレッドの処理
        JSONArray result = this.repository.getRoomUsers(this.chatFragment.roomId);
        // 処理結果をメインスレッドに返却
        userSubscriber.onNext(result);
        userSubscriber.onCompleted();
    }
}
