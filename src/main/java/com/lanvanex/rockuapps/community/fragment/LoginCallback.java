/*
 * Facebook login callback that OptionLoginFragment.onCreate registers. A successful login goes to
 * handleLoginResult, which registers the account at once if the Facebook profile is already
 * loaded, and otherwise waits for the profile before registering. Cancel and error both show a
 * long toast and re-enable the buttons that onClick disabled when the Facebook login began.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.lanvanex.rockuapps.community.R;

class LoginCallback implements FacebookCallback {
    final OptionLoginFragment f;

    LoginCallback(OptionLoginFragment f) {
        this.f = f;
    }

    public void handleLoginResult(LoginResult loginResult) {
        AccessToken accessToken = loginResult.getAccessToken();
        // check profile
        Profile profile = Profile.getCurrentProfile();
        // With no profile loaded yet, the tracker is stored on the fragment so that
        // ProfileChangeTracker can stop it after the first change it reports.
        if (profile == null) {
            // profile not available yet, wait for profile
            f.profileTracker = new ProfileChangeTracker(this, accessToken);
            f.profileTracker.startTracking();
        } else {
            // profile is available
            String id = profile.getId();
            f.registerFacebookAccount(id, accessToken, profile);
        }

    }

    @Override
    public void onCancel() {
        // user cancelled facebook login
        Toast.makeText(
                f.getActivity(), f.getString(R.string.rocku_log_in_cancel), Toast.LENGTH_LONG)
                .show();
        f.setButtonsClickable(true);
    }

    @Override
    public void onError(FacebookException e) {
        // Login Failed
        Toast.makeText(f.getActivity(), e.getMessage(), Toast.LENGTH_LONG)
                .show();
        f.setButtonsClickable(true);
    }

    @Override
    public void onSuccess(Object loginResult) {
        // The callback is raw-typed, so the result arrives as an Object and must be cast to
        // LoginResult here.
        handleLoginResult((LoginResult) loginResult);
    }
}
