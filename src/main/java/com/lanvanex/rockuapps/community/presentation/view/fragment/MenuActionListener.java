/*
 * Routes clicks to the notification fragment by the clicked view's String tag. One tag opens the
 * clear confirmation and another opens the mark-as-read confirmation. Any other tag, or a null
 * tag, does nothing.
 */
package com.lanvanex.rockuapps.community.presentation.view.fragment;

import android.view.View;

class MenuActionListener implements View.OnClickListener {
    final NotificationFragment fragment;

    MenuActionListener(NotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        if ("showClearNotificationsDialog".equals(tag)) {
            fragment.showClearConfirm();
        } else if ("showMarkNotificationsAsReadDialog".equals(tag)) {
            fragment.showMarkAsReadConfirm();
        }
    }
}
