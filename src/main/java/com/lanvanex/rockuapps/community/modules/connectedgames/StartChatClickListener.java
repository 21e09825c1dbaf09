/*
 * On tap, asks the fragment's presenter to create a chat room with the profile's userId. It
 * reaches the fragment and userId through the ProfileButtonsUpdater and its ProfileViewsUpdater.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import android.view.View;

class StartChatClickListener implements View.OnClickListener {
    final ProfileButtonsUpdater handler;

    StartChatClickListener(ProfileButtonsUpdater handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        handler.parent.fragment.presenter.createChatRoom(handler.parent.userId);
    }
}
