/*
 * Callback given to fetchProfileById; it passes a ProfileNameTask to CommunityApi.runInBackground,
 * so the name is resolved again.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import com.lanvanex.rockuapps.community.util.CommunityApi;

class ProfileRefreshTask2 implements Runnable {

    final ProfileDisplayTask2 displayTask;

    ProfileRefreshTask2(final ProfileDisplayTask2 displayTask) {
        this.displayTask = displayTask;
    }

    @Override
    public void run() {
        CommunityApi.runInBackground(new ProfileNameTask(this));
    }
}
