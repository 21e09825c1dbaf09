/*
 * Receives the parentId container into which a search row opened a profile.
 */
package com.lanvanex.rockuapps.community.modules.chat;

public interface OnParentSelectedListener {
    public void onParentSelected(int parentId);
}
