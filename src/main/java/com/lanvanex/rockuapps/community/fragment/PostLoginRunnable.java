/*
 * Runs after an email login to close the progress dialog, then either continue a tutorial host by
 * loading user data or hand a result back to any other host activity and re-enable its buttons.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.lanvanex.rockuapps.community.TutorialActivity;
import com.lanvanex.rockuapps.community.core.SessionStore;
import com.lanvanex.rockuapps.community.core.UserAccount;

class PostLoginRunnable implements Runnable {

    final EmailLoginFragment fragment;
    final ProgressDialog dialog;

    PostLoginRunnable(EmailLoginFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
        if (fragment.getActivity() instanceof TutorialActivity) {
            if (fragment.getArguments().getBoolean("version_up")) {
                final SharedPreferences settings = fragment.getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
                String oldUserId = settings.getString("client_id", "");
                final SessionStore store = new SessionStore(fragment.getActivity());
                final UserAccount currentSession = store.loadSession();

                // Stored session data is cleared only when a session exists and its client id
                // differs from the one kept in preferences.
                if (currentSession != null && !oldUserId.equals(currentSession.getClientId())) {
                    fragment.clearSessionData();
                }
            }
            // The tutorial branch reaches here whether or not the version-up flag is set.
            fragment.fetchUserData(true);
        } else {
            fragment.finishWithResult();
            fragment.setButtonsClickable(true);
        }
    }
}
