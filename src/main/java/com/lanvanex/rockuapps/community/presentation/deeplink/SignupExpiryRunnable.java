/*
 * Runs after user info has been fetched and picks the next screen. Without a ready session it
 * shows login. With a loaded account whose state is AccountStatus.none, it shows a confirmation
 * dialog reporting that signup expired, and that dialog's confirm goes to SignupExpiryListener.
 * Any other state, or no account at all, also shows login.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.core.AccountStatus;
import com.lanvanex.rockuapps.community.core.UserAccount;
import com.lanvanex.rockuapps.community.fragment.ConfirmDialogFragment2;

class SignupExpiryRunnable implements Runnable {
    final SignupCheckTask parent;

    SignupExpiryRunnable(SignupCheckTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {

        if (!parent.accountStore.isSessionReady()) {
            parent.presenter.view.showLogin();

        } else {
            UserAccount account = parent.accountStore.loadSession();

            if (account != null && account.getState() == AccountStatus.none) {

                String title = parent.context.getString(R.string.rocku_confirm_title);
                String message = parent.context.getString(R.string.rocku_signup_expired_message);
                // The dialog gets no cancel label, only an OK action label.
                String cancelButton = null;
                String actionButton = parent.context.getString(android.R.string.ok);

                ConfirmDialogFragment2 dialogFragment = ConfirmDialogFragment2.newInstance(title, message, cancelButton, actionButton);
                {
                    // Not cancelable, so a back press or an outside tap cannot dismiss it and
                    // bypass the listener.
                    dialogFragment.setCancelable(false);

                    dialogFragment.setListener(new SignupExpiryListener(this));
                }

                dialogFragment.show(parent.presenter.view.getSupportFragments(), "CustomDialog");

            } else {
                parent.presenter.view.showLogin();
            }
        }
    }
}
