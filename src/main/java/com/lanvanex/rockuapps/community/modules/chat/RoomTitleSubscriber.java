/*
 * Publishes each emitted room title on the bus as a screen config carrying that title; completion
 * and errors are ignored.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.ScreenConfigBuilder;

class RoomTitleSubscriber implements rx.Observer<String> {
    private final ChatMessageFragment chatFragment;

    RoomTitleSubscriber(ChatMessageFragment parent) {
        this.chatFragment = parent;
    }

    @Override
    public void onNext(String title) {
        BusProvider.getBus().post(new ScreenConfigBuilder().setTitle(title).build());
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }
}
