/*
 * When its onAction fires, asks the owning NotificationFragment's presenter to mark all
 * notifications as read.
 */
package com.lanvanex.rockuapps.community.presentation.view.fragment;

import com.lanvanex.rockuapps.community.fragment.ActionCallback;

class NotificationLoadMoreCallback extends ActionCallback {
    final NotificationFragment notificationFragment;

    NotificationLoadMoreCallback(NotificationFragment fragment) {
        notificationFragment = fragment;
    }

    @Override
    public void onAction() {
        notificationFragment.presenter.markAllAsRead();
    }
}
