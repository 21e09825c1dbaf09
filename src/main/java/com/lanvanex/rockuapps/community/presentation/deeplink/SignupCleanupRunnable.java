/*
 * Last step of the expired-signup flow, run in the background once the user confirms the dialog.
 * It clears the session, cached data and notifications through the stores kept on SignupCheckTask.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import com.lanvanex.rockuapps.community.util.CommunityApi;

class SignupCleanupRunnable implements Runnable {
    final SignupExpiryListener parent;

    SignupCleanupRunnable(SignupExpiryListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {

        // parent.parent.parent leads from the listener to SignupExpiryRunnable and then to
        // SignupCheckTask.
        parent.parent.parent.accountStore.clearSession();

        parent.parent.parent.appStore.runTask((Runnable) null);

        CommunityApi.initDatabase(parent.parent.parent.context);

        parent.parent.parent.cacheCleaner.removeMediaSortOrderNew();

        parent.parent.parent.appStore.clearNotifications();
    }
}
