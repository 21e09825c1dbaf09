/*
 * Profile tracker that waits for the Facebook profile after a login that had none loaded yet. On
 * the first change it registers the account with the new profile and then stops tracking.
 */
package com.lanvanex.rockuapps.community.fragment;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.ProfileTracker;

class ProfileChangeTracker extends ProfileTracker {
    final LoginCallback cb;
    final AccessToken at;
    ProfileChangeTracker(LoginCallback c, AccessToken a) {
        cb = c;
        at = a;
    }
    @Override
    protected void onCurrentProfileChanged(Profile profile, Profile profile1) {
        // profile is available now
        String id = profile1.getId();
        cb.f.registerFacebookAccount(id, at, profile1);
        cb.f.profileTracker.stopTracking();
    }
}
