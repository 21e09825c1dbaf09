/*
 * Runs after the guest button's friends fetch in a TutorialActivity. It reads "community_user_id"
 * from the private "myprefs" preferences and asks the login fragment to fetch user data with
 * version_up false only when that id is stored.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvanex.rockuapps.community.TutorialActivity;

class CheckUserIdRunnable implements Runnable {

    final EmailLoginFragment fragment;
    final TutorialActivity activity;

    CheckUserIdRunnable(EmailLoginFragment fragment, TutorialActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void run() {
        final SharedPreferences settings = activity.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        String userId = settings.getString("community_user_id", null);
        if (userId != null) {
            fragment.fetchUserData(false);
        }
    }
}
