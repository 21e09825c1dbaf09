/*
 * Click handler for the no-friends prompt that reaches the settings fragment through the result
 * callback's loader and calls openChat.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.view.View;

class NoFriendsClickListener implements View.OnClickListener {
    final FriendListResultCallback callback;

    NoFriendsClickListener(FriendListResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.loader.fragment.openChat();
    }

}
