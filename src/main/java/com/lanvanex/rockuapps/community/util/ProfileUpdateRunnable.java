/*
 * Runnable that saves a login response as the user profile through the repository.
 * LoginResponseHandler creates it and passes it to CommunityApi.runInBackground.
 */
package com.lanvanex.rockuapps.community.util;

import com.lanvanex.rockuapps.community.CommunityRepository;

import org.json.JSONObject;

class ProfileUpdateRunnable implements Runnable {
    final LoginResponseHandler owner;
    final CommunityRepository apiClient;
    final JSONObject response;

    ProfileUpdateRunnable(LoginResponseHandler owner, CommunityRepository client, JSONObject response) {
        this.owner = owner;
        apiClient = client;
        this.response = response;
    }

    @Override
    public void run() {
        apiClient.saveUserProfile(response);
    }
}
