package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

/**
 * Gives the presenter the host fragment, its toolbar and a way to rebuild the menu.
 */
public interface ToolbarView {
    Fragment getFragment();

    Toolbar getToolbar();

    void invalidateMenu();
}
