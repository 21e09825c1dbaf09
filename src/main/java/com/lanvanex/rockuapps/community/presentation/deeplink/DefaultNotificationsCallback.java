/*
 * Default listener for notification loads: a result updates the view and the unread count, then
 * clears the presenter's loading flag; an empty outcome does nothing.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import org.json.JSONArray;

class DefaultNotificationsCallback implements ArrayResultListener {
    final NotificationsPresenter owner;

    DefaultNotificationsCallback(NotificationsPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(JSONArray result) {
        owner.updateUnreadCount(result);
        owner.setLoading(false);
    }

    @Override
    public void onEmpty() {

    }
}
