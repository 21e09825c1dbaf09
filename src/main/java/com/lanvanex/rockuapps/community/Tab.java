/*
 * Lists the four main tabs, each with a fixed zero-based position index.
 */
package com.lanvanex.rockuapps.community;

public enum Tab {
    TAB_COMMUNITY(0),TAB_CHAT(1),TAB_NOTIFY(2),TAB_SETTING(3);
    private final int index;
    Tab(int index){
        this.index = index;
    }
    public int getIndex() {
        return index;
    }
}
