/*
 * Callback run after the session step: if the host is still alive and a community user id is
 * stored in the "myprefs" preferences, it submits the current email text and chains
 * NextStepRunnable as the success step.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.content.Context;
import android.content.SharedPreferences;

class SubmitRunnable implements Runnable {
    final SignUpFragment fragment;

    SubmitRunnable(SignUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }

        SharedPreferences sharedPrefs = fragment.getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        String userId = sharedPrefs.getString("community_user_id",
                null);

        // Without a stored id nothing happens and no message is shown.
        if (userId != null) {
            fragment.submitEmail((android.support.v7.app.AppCompatActivity) fragment.getActivity(), String.valueOf(fragment.emailInput.getText()),
                    new NextStepRunnable(this));
        }
    }
}
