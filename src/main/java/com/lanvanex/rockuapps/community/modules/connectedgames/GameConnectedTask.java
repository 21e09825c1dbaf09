/*
 * Runs on the UI thread, posted by resolveUserName. It calls showConnectedGame with the resolved
 * name and the user_in_media array, but only while the fragment's activity is alive and not
 * finishing.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import org.json.JSONArray;

class GameConnectedTask implements Runnable {

    final ConnectedGamesFragment fragment;

    final String userId;

    final String userName;

    final JSONArray games;

    GameConnectedTask(final ConnectedGamesFragment fragment, final String userId,
                             final String userName, final JSONArray games) {
        this.fragment = fragment;
        this.userId = userId;
        this.userName = userName;
        this.games = games;
    }

    @Override
    public void run() {
        if(fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.showConnectedGame(userId, userName, games);
        }
    }

}
