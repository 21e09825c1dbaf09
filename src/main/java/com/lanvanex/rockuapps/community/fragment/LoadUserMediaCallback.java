/*
 * Runnable that reloads the games of GamesFragment, but only while the fragment still has a view.
 */
package com.lanvanex.rockuapps.community.fragment;

class LoadUserMediaCallback implements Runnable {
    final GamesFragment fragment;

    LoadUserMediaCallback(GamesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getView() != null) {
            fragment.loadGames();
        }
    }
}
