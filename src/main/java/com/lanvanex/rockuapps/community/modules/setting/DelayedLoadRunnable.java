/*
 * Wraps a call to loadConnectedAvatars(true) on the avatar selection activity so the load can be
 * posted to run later.
 */
package com.lanvanex.rockuapps.community.modules.setting;

class DelayedLoadRunnable implements Runnable {
    final SelectAvatarViewActivity activity;

    DelayedLoadRunnable(SelectAvatarViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.loadConnectedAvatars(true);
    }
}
