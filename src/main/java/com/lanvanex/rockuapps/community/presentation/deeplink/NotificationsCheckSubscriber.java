/*
 * Reacts to the array emitted by CachedNotificationsOnSubscribe by starting a page load on the
 * presenter; completion and errors are ignored.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import org.json.JSONArray;

class NotificationsCheckSubscriber implements rx.Observer<JSONArray> {
    final NotificationsPresenter owner;

    NotificationsCheckSubscriber(NotificationsPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onNext(JSONArray result) {
        // A non-empty cache pages from the stored last id with auto-load on; an empty cache loads
        // from the stored first id without auto-load.
        if (result.length() > 0) {
            owner.loadOlder(true);
        } else {
            owner.loadNewer(false);
        }
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }
}
