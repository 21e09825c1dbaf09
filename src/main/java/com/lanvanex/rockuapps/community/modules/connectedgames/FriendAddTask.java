/*
 * Starts the friend-add chain. It loads profile data for the given user and name, then posts a
 * FriendAddUiCallback to the activity's UI thread, and that callback later reloads the same
 * profile.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

class FriendAddTask implements Runnable {
    final ProfileFragment fragment;
    final String userId;
    final String name;

    FriendAddTask(ProfileFragment fragment, String userId, String name) {
        this.fragment = fragment;
        this.userId = userId;
        this.name = name;
    }

    @Override
    public void run() {
        this.fragment.loadProfileData(this.userId, this.name);
        this.fragment.activity.runOnUiThread(new FriendAddUiCallback(this));
    }
}
