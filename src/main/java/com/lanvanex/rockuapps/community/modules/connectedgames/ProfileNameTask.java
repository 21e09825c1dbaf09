/*
 * End of the profile refresh chain: calls resolveUserName again with the userId and mediaKey held
 * by the original ProfileLoader.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

class ProfileNameTask implements Runnable {

    final ProfileRefreshTask2 refreshTask;

    ProfileNameTask(final ProfileRefreshTask2 refreshTask) {
        this.refreshTask = refreshTask;
    }

    @Override
    public void run() {
        refreshTask.displayTask.loader.fragment.resolveUserName(
                refreshTask.displayTask.loader.userId, refreshTask.displayTask.loader.mediaKey);
    }
}
