package com.lanvanex.rockuapps.community.presentation.ui;

import android.view.MenuItem;

/**
 * Wraps one Android MenuItem, handed in at construction and read through getMenuItem.
 */
public class MenuItemHolder {
    private MenuItem menuItem;
    public MenuItemHolder(MenuItem menuItem) {
        this.menuItem = menuItem;
    }
    public MenuItem getMenuItem() {
        return menuItem;
    }
}
