/*
 * Callback given to fetchProfileById. It schedules the next step, LoadMediaInfoRunnable, in the
 * background, where loadMediaInfo reads the repository.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import com.lanvanex.rockuapps.community.util.CommunityApi;

class RunInBackgroundRunnable implements Runnable {
    final FetchProfileRunnable fetchRunnable;

    RunInBackgroundRunnable(FetchProfileRunnable fetchRunnable) {
        this.fetchRunnable = fetchRunnable;
    }

    @Override
    public void run() {
        CommunityApi.runInBackground(new LoadMediaInfoRunnable(this));
    }
}
