/*
 * Handles the start button on the last tutorial screen: it clears the first-run flag in
 * AppPreferences, opens MainActivity and finishes the current activity, so back does not return to
 * the tutorial.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.content.Intent;
import android.view.View;

import com.lanvanex.rockuapps.community.MainActivity;
import com.lanvanex.rockuapps.community.util.AppPreferences;

class StartClickListener implements View.OnClickListener {
    final TutorialFinishFragment fragment;

    StartClickListener(TutorialFinishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppPreferences appPreferences = new AppPreferences(this.fragment.getActivity());
        appPreferences.setFirstRun(false);


        Class<?> activityLauncher = MainActivity.class;
        // Uses the activity field that BaseFragment sets in onAttach.
        Intent intent = new Intent(this.fragment.activity, activityLauncher);
        fragment.startActivity(intent);

        this.fragment.activity.finish();
    }
}
