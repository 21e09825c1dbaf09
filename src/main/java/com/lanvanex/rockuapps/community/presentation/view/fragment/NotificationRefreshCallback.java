/*
 * Action callback whose onAction tells the owning NotificationFragment's presenter to clear its
 * notifications. It holds only that fragment reference.
 */
package com.lanvanex.rockuapps.community.presentation.view.fragment;

import com.lanvanex.rockuapps.community.fragment.ActionCallback;

class NotificationRefreshCallback extends ActionCallback {
    final NotificationFragment notificationFragment;

    NotificationRefreshCallback(NotificationFragment fragment) {
        notificationFragment = fragment;
    }

    @Override
    public void onAction() {
        notificationFragment.presenter.clearNotifications();
    }
}
