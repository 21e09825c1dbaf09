/*
 * Runnable that launches a new MainActivity and finishes the activity stored in GameListFragment.
 * It does nothing once the fragment has detached.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.content.Intent;

import com.lanvanex.rockuapps.community.MainActivity;

class InstallCallback implements Runnable {
    final GameListFragment fragment;

    InstallCallback(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null) return;
        fragment.startActivity(new Intent(fragment.activity, MainActivity.class));
        fragment.activity.finish();
    }
}
