/*
 * The one thing DialogManager needs from its host: the fragment manager used to show dialogs.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.support.v4.app.FragmentManager;

public interface SupportActivity {
    FragmentManager getSupportFragmentManager();
}
