/*
 * Rx source that reads the member list of the fragment's current room through the owning
 * LoadRoomRunnable's repository and emits it as a single JSONArray before completing.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import org.json.JSONArray;

class FetchHistoryOnSubscribe implements rx.Observable.OnSubscribe<JSONArray> {
        final LoadRoomRunnable loadRoomRunnable;

        FetchHistoryOnSubscribe(LoadRoomRunnable parent) {
            this.loadRoomRunnable = parent;
        }

        public void call(rx.Subscriber<? super JSONArray> userSubscriber) {
            // 別スレッドの処理
            JSONArray result = this.loadRoomRunnable.repository.getRoomUsers(
                    this.loadRoomRunnable.chatFragment.roomId);
            // 処理結果をメインスレッドに返却
            userSubscriber.onNext(result);
            // Exactly one onNext precedes completion, so the subscriber sees one value per
            // subscription.
            userSubscriber.onCompleted();
        }
    }
