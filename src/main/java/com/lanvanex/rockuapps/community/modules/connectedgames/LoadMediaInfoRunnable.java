/*
 * Last background step of the profile load chain. It runs ProfileEditFragment.loadMediaInfo again
 * with the user and media ids carried through the chain.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

class LoadMediaInfoRunnable implements Runnable {
    final RunInBackgroundRunnable runner;

    LoadMediaInfoRunnable(RunInBackgroundRunnable runner) {
        this.runner = runner;
    }

    @Override
    public void run() {
        this.runner.fetchRunnable.loader.fragment.loadMediaInfo(this.runner.fetchRunnable.loader.userId, this.runner.fetchRunnable.loader.mediaId);
    }
}
