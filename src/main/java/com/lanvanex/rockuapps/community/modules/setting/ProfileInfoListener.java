/*
 * Callback taking a birthday string and a boolean through save.
 */
package com.lanvanex.rockuapps.community.modules.setting;

public interface ProfileInfoListener {
    void save(String birthday, boolean bool);
}
