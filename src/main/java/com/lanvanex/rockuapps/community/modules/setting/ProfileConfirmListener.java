/*
 * Receives the confirmed text and flag from a profile edit dialog.
 */
package com.lanvanex.rockuapps.community.modules.setting;

public interface ProfileConfirmListener {
    void save(String usernameEdit_Text, boolean isSubscribe);
}
