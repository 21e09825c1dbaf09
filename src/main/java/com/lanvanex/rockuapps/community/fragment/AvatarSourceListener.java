/*
 * Three avatar-source actions a host implements, each taking no arguments.
 */
package com.lanvanex.rockuapps.community.fragment;

public interface AvatarSourceListener {
    void selectAvatar();

    void pickImage();

    void captureImage();
}
