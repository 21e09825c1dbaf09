/*
 * Gives access to a support FragmentManager; ChatFriendPickerFragment supplies it through
 * Fragment.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.support.v4.app.FragmentManager;

public interface FragmentManagerProvider {
   FragmentManager getFragmentManager();
}
