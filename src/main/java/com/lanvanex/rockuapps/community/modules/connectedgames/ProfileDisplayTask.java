/*
 * Hands a loaded profile (user id, friend id, name, icon URL and games) to the fragment's
 * onProfileLoaded, then makes the profile layout visible. The layout appears only after its
 * contents are set.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import android.view.View;

import org.json.JSONArray;

class ProfileDisplayTask implements Runnable {
    final ProfileFragment fragment;
    final String userId;
    final String friendId;
    final String userName;
    final String iconUrl;
    final JSONArray games;

    ProfileDisplayTask(ProfileFragment fragment, String userId, String friendId, String userName, String iconUrl, JSONArray games) {
        this.fragment = fragment;
        this.userId = userId;
        this.friendId = friendId;
        this.userName = userName;
        this.iconUrl = iconUrl;
        this.games = games;
    }

    @Override
    public void run() {
        // Skipped when the fragment is detached or its activity is finishing.
        if (this.fragment.getActivity() == null || this.fragment.getActivity().isFinishing()) {
            return;
        }
        this.fragment.onProfileLoaded(this.userId, this.friendId, this.userName, this.iconUrl, this.games);
        this.fragment.profileLayout.setVisibility(View.VISIBLE);
    }
}
