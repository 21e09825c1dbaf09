/*
 * Sends an authenticated GET for the current user's chat messages and hands the reply to the given
 * response handler. The prev_last_id it sends is whatever CommunityApi.lastMessageIndex holds when
 * run is called; ConversationLoadRunnable and MessageArrayProcessor update that value.
 */
package com.lanvanex.rockuapps.community.util;

import android.app.Activity;
import android.content.Context;

import com.lanvanex.rockuapps.community.ApiConfig;
import com.lanvanex.rockuapps.community.AuthenticatedHttpClient;
import com.lanvanex.rockuapps.community.ErrorResponseHandler;

final class ChatMessagesFetcher implements Runnable {
    final Activity activity;
    final ErrorResponseHandler responseHandler;

    ChatMessagesFetcher(Activity activity, ErrorResponseHandler responseHandler) {
        this.activity = activity;
        this.responseHandler = responseHandler;
    }

    @Override
    public void run() {
        new AuthenticatedHttpClient(activity).get(ApiConfig.baseUrl + "/chat_messages?user_id=" + CommunityApi.getUserId((Context) activity) + "&prev_last_id=" + CommunityApi.lastMessageIndex, responseHandler);
    }
}
