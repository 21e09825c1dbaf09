/*
 * Reads the media array from the repository held by its ConnectedGamesLoadTask and hands it to the
 * fragment's updateMediaList.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import org.json.JSONArray;

class ConnectedGamesCallback implements Runnable {
    final ConnectedGamesLoadTask parent;

    ConnectedGamesCallback(ConnectedGamesLoadTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        JSONArray media = this.parent.friendDb.getAllMedia();
        this.parent.fragment.updateMediaList(media);
    }
}
