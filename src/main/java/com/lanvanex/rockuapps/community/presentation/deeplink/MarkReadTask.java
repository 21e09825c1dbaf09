/*
 * Passes the Activity from presenter.host.getActionBar() and the notificationId to
 * CommunityApi.fetchChatMembers, along with a MarkReadCallback whose run shows the chat room for
 * this notificationId.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import com.lanvanex.rockuapps.community.util.CommunityApi;

class MarkReadTask implements Runnable {
    final DeepLinkHandler presenter;
    final String notificationId;

    MarkReadTask(DeepLinkHandler presenter, String notificationId) {
        this.presenter = presenter;
        this.notificationId = notificationId;
    }

    @Override
    public void run() {
        CommunityApi.fetchChatMembers(presenter.host.getActionBar(), notificationId, new MarkReadCallback(this));
    }
}
