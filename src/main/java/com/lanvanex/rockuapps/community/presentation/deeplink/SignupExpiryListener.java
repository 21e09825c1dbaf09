/*
 * Listener for the expired-signup dialog. On confirm it queues SignupCleanupRunnable in the
 * background and at once shows the main screen, so navigation does not wait for the cleanup to
 * finish.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import com.lanvanex.rockuapps.community.fragment.ActionCallback;
import com.lanvanex.rockuapps.community.util.CommunityApi;

class SignupExpiryListener extends ActionCallback {
    final SignupExpiryRunnable parent;

    SignupExpiryListener(SignupExpiryRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {

        CommunityApi.runInBackground(new SignupCleanupRunnable(this));

        parent.parent.presenter.view.showMain();
    }
}
