/*
 * Receives the room member list on the main thread and refreshes the fragment's messages on every
 * result. It then leaves the screen with a back press when the list is null or empty, and it
 * ignores errors.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import org.json.JSONArray;

class LoadRoomSubscriber implements rx.Observer<JSONArray> {
    private final LoadRoomRunnable loadRoomRunnable;

    LoadRoomSubscriber(LoadRoomRunnable parent) {
        this.loadRoomRunnable = parent;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(JSONArray users) {
        // チャットルームが既に無い場合は戻る
        this.loadRoomRunnable.chatFragment.refreshMessages();
        if (users == null || users.length() == 0) {
            this.loadRoomRunnable.chatFragment.getActivity().onBackPressed();
        }
    }
}
