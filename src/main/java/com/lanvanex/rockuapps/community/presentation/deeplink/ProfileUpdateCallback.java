/*
 * Reports the outcome of a profile update through one success method and one failure method.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

public interface ProfileUpdateCallback {
    void onSuccess();

    void onFailure();
}
