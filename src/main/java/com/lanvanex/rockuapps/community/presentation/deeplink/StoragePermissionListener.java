/*
 * Callback for a fragment that is told storage permission was granted, along with the callbackId
 * given when the dialog was created.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

public interface StoragePermissionListener {
    void onPermitted(int callbackId);
}
