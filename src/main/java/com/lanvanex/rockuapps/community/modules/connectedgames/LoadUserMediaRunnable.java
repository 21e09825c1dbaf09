/*
 * Callback handed to CommunityApi.loadUserMedia. When it runs, it schedules MediaListRunnable in
 * the background and passes along the fragment and the repository it was given.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.util.CommunityApi;

class LoadUserMediaRunnable implements Runnable {
    final ProfileEditFragment fragment;
    final CommunityRepository repository;

    LoadUserMediaRunnable(ProfileEditFragment fragment, CommunityRepository repository) {
        this.fragment = fragment;
        this.repository = repository;
    }

    @Override
    public void run() {
        CommunityApi.runInBackground(new MediaListRunnable(this));
    }
}
