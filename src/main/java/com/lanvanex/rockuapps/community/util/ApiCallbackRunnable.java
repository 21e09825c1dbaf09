/*
 * Runnable that stores a user profile response through the repository and then posts the handler's
 * onDone callback to the given Handler.
 */
package com.lanvanex.rockuapps.community.util;

import android.os.Handler;

import com.lanvanex.rockuapps.community.CommunityRepository;

import org.json.JSONObject;

class ApiCallbackRunnable implements Runnable {
    final UserStatusResponseHandler callbacks;
    final CommunityRepository apiClient;
    final JSONObject response;
    final Handler handler;

    ApiCallbackRunnable(UserStatusResponseHandler callbacks, CommunityRepository client, JSONObject response, Handler handler) {
        this.callbacks = callbacks;
        apiClient = client;
        this.response = response;
        this.handler = handler;
    }

    @Override
    public void run() {
        apiClient.saveUserProfile(response);
        // Posted only after saveUserProfile returns, so onDone runs once the profile has been
        // written.
        handler.post(callbacks.onDone);
    }
}
