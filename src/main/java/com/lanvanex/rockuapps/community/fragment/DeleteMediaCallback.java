/*
 * Runnable that closes the GamesFragment's progress dialog and then reloads its games, but only
 * while the fragment still has an activity.
 */
package com.lanvanex.rockuapps.community.fragment;

import com.lanvanex.rockuapps.community.core.GameInfo;

class DeleteMediaCallback implements Runnable {
    final GamesFragment fragment;
    final GameInfo game;

    DeleteMediaCallback(GamesFragment fragment, GameInfo game) {
        this.fragment = fragment;
        this.game = game;
    }

    @Override
    public void run() {
        fragment.progressDialog.dismiss();
        // The dialog is dismissed before this check, so it closes even after the fragment has
        // detached.
        if (fragment.getActivity() != null) {
            fragment.loadGames();
        }
    }
}
