/*
 * Background step of the profile refresh chain. It moves back to the UI thread with
 * ProfileRefreshRunnable unless the fragment has lost its activity.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import android.app.Activity;

class UiRefreshRunnable implements Runnable {
    final RefreshUserProfileRunnable refresher;

    UiRefreshRunnable(RefreshUserProfileRunnable refresher) {
        this.refresher = refresher;
    }

    @Override
    public void run() {
        Activity activity = this.refresher.fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new ProfileRefreshRunnable(this));
        }
    }
}
