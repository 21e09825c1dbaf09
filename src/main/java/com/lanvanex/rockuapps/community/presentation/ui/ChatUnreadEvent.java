/*
 * Pairs a tab index with an unread count; both are fixed at construction and exposed only through
 * getters.
 */
package com.lanvanex.rockuapps.community.presentation.ui;

public class ChatUnreadEvent {
    private int tabIndex;
    private int count;

    public ChatUnreadEvent(int tabIndex, int count) {
        this.tabIndex = tabIndex;
        this.count = count;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public int getCount() {
        return count;
    }
}
