/*
 * Host contract: start a chat with a user id and expose the fragment manager.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.support.v4.app.FragmentManager;

public interface FriendPickerHost {
    public void startChat(String otherUserId);
    public FragmentManager getFragmentManager();
}
