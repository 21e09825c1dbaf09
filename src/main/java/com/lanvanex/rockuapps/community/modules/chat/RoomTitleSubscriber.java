package com.lanvanex.rockuapps.community.modules.chat;

import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.ScreenConfigBuilder;

class RoomTitleSubscriber implements f.f_2<String> {
    private final ChatMessageFragment chatFragment;

    RoomTitleSubscriber(ChatMessageFragment parent) {
        this.chatFragment = parent;
    }

    @Override
    public void a(String title) {
        BusProvider.getBus().post(new ScreenConfigBuilder().setTitle(title).build());
    }

    @Override
    public void a() {

    }

    @Override
    public void a(Throwable e) {

    }
}
