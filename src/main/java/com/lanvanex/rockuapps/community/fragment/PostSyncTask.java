/*
 * Success callback of CommunityApi.fetchUserInfo, started from loadUserData. It dismisses the
 * dialog first. In a TutorialActivity it may clear local data and then routes on with
 * loadUserAccount(true); in any other host it returns the result to the caller and re-enables the
 * buttons.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.app.ProgressDialog;
import android.content.Context;

import com.lanvanex.rockuapps.community.TutorialActivity;
import com.lanvanex.rockuapps.community.core.SessionStore;
import com.lanvanex.rockuapps.community.core.UserAccount;

class PostSyncTask implements Runnable {
    final ProgressDialog progressDialog;
    final OptionLoginFragment fragment;

    PostSyncTask(OptionLoginFragment fragment, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        progressDialog.dismiss();
        if (fragment.getActivity() instanceof TutorialActivity) {
            // Only a version-up login compares the ids; a missing client_id reads as an empty
            // string, so it differs from every session client id except an empty one.
            if (fragment.getArguments().getBoolean("version_up")) {
                String clientId = fragment.getActivity().getSharedPreferences(
                        "myprefs",
                        Context.MODE_PRIVATE)
                        .getString("client_id", "");
                UserAccount userAccount = new SessionStore(fragment.getActivity())
                        .loadSession();
                if (userAccount != null && !clientId.equals(userAccount.getClientId())) {
                    fragment.clearLocalUserData();
                }
            }
            fragment.loadUserAccount(true);
        } else {
            fragment.finishWithResult();
            fragment.setButtonsClickable(true);
        }
    }

}
