package com.lanvanex.rockuapps.community.modules.connectedgames;

import android.view.View;

import org.json.JSONArray;

class ProfileDisplayTask implements Runnable {
    final ProfileFragment fragment;
    final String userId;
    final String userName;
    final String avatarUrl;
    final String statusMessage;
    final JSONArray games;

    ProfileDisplayTask(ProfileFragment fragment, String userId, String userName, String avatarUrl, String statusMessage, JSONArray games) {
        this.fragment = fragment;
        this.userId = userId;
        this.userName = userName;
        this.avatarUrl = avatarUrl;
        this.statusMessage = statusMessage;
        this.games = games;
    }

    @Override
    public void run() {
        if (this.fragment.getActivity() == null || this.fragment.getActivity().isFinishing()) {
            return;
        }
        this.fragment.onProfileLoaded(this.userId, this.userName, this.avatarUrl, this.statusMessage, this.games);
        this.fragment.profileLayout.setVisibility(View.VISIBLE);
    }
}
