/*
 * Click handler that reaches the settings fragment through the friend-list callback's loader and
 * calls openFriends to show all friends.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.view.View;

class AllFriendsClickListener implements View.OnClickListener {
    final FriendListResultCallback callback;

    AllFriendsClickListener(FriendListResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.loader.fragment.openFriends();
    }
}
