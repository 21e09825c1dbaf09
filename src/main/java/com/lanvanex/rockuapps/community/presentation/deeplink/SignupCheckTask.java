/*
 * First step of the pending-signup check that UserMediaPresenter.checkSignupExpiry starts. When
 * run, it fetches user info and passes SignupExpiryRunnable as the follow-up. It holds the
 * context, session store, repository and preferences that SignupExpiryRunnable,
 * SignupExpiryListener and SignupCleanupRunnable reach later through their parent fields.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.content.Context;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.core.SessionStore;
import com.lanvanex.rockuapps.community.util.AppPreferences;
import com.lanvanex.rockuapps.community.util.CommunityApi;

class SignupCheckTask implements Runnable {
    final Context context;

    final SessionStore accountStore;
    final CommunityRepository appStore;
    final AppPreferences cacheCleaner;

    final UserMediaPresenter presenter;

    SignupCheckTask(UserMediaPresenter presenter, Context context, SessionStore accountStore, CommunityRepository appStore, AppPreferences cacheCleaner) {
        this.presenter = presenter;

        this.context = context;

        this.accountStore = accountStore;
        this.appStore = appStore;
        this.cacheCleaner = cacheCleaner;
    }

    @Override
    public void run() {
        // SignupExpiryRunnable gets this task as its parent, which is how the later steps find the
        // stores and the presenter.
        CommunityApi.fetchUserInfo(context, new SignupExpiryRunnable(this), null);
    }
}
