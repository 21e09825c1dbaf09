package com.lanvanex.rockuapps.community.modules.chat;

import org.json.JSONArray;

class LoadRoomSubscriber implements f.f_2<JSONArray> {
    private final LoadRoomRunnable loadRoomRunnable;

    LoadRoomSubscriber(LoadRoomRunnable parent) {
        this.loadRoomRunnable = parent;
    }

    @Override
    public void a() {

    }

    @Override
    public void a(Throwable e) {

    }

    @Override
    public void a(JSONArray users) {
        // チャットルームが既に無い場合は戻る
        this.loadRoomRunnable.chatFragment.refreshMessages();
        if (users == null || users.length() == 0) {
            this.loadRoomRunnable.chatFragment.getActivity().onBackPressed();
        }
    }
}
