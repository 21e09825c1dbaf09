/*
 * Starts the connected-games load by passing a ConnectedGamesCallback to
 * CommunityApi.runInBackground. The callback reads this task's fragment and friendDb fields.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import com.lanvanex.rockuapps.community.CommunityRepository;

class ConnectedGamesLoadTask implements Runnable {
    final ProfileFragment fragment;
    final CommunityRepository friendDb;

    ConnectedGamesLoadTask(ProfileFragment fragment, CommunityRepository friendDb) {
        this.fragment = fragment;
        this.friendDb = friendDb;
    }

    @Override
    public void run() {
        com.lanvanex.rockuapps.community.util.CommunityApi.runInBackground(new ConnectedGamesCallback(this));
    }
}
