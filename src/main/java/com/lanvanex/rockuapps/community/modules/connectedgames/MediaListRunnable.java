/*
 * Reads every stored media entry from the repository and passes the resulting array to the
 * fragment's bindMediaList.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import org.json.JSONArray;

class MediaListRunnable implements Runnable {
    final LoadUserMediaRunnable loadRunnable;

    MediaListRunnable(LoadUserMediaRunnable loadRunnable) {
        this.loadRunnable = loadRunnable;
    }

    @Override
    public void run() {
        JSONArray userApps = this.loadRunnable.repository.getAllMedia();
        this.loadRunnable.fragment.bindMediaList(userApps);
    }
}
