/*
 * First background step of the profile load. It reads and binds the cached profile through
 * loadMediaInfo, then moves to the UI thread to start the server fetch through
 * FetchProfileRunnable.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import android.app.Activity;

class LoadMediaRunnable implements Runnable {
    final ProfileEditFragment fragment;
    final String userId;
    final String mediaId;

    LoadMediaRunnable(ProfileEditFragment fragment, String userId, String mediaId) {
        this.fragment = fragment;
        this.userId = userId;
        this.mediaId = mediaId;
    }

    @Override
    public void run() {
        this.fragment.loadMediaInfo(this.userId, this.mediaId);
        Activity activity = this.fragment.getActivity();
        // A detached fragment has no activity, and the chain stops here in that case.
        if (activity != null) {
            activity.runOnUiThread(new FetchProfileRunnable(this));
        }
    }
}
