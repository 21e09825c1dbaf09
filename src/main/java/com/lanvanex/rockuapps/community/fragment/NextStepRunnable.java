/*
 * Runs after a successful email reservation to move on from the sign-up screen, reaching the
 * fragment through the SubmitRunnable that created it. It clears the fragment back stack, then
 * either closes a UserActivity host with a result or swaps in the confirmation screen.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.lanvanex.rockuapps.community.UserActivity;

class NextStepRunnable implements Runnable {
    final SubmitRunnable parentFragment;

    NextStepRunnable(SubmitRunnable parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public void run() {
        // Without a parentId argument nothing happens; the same id is the container for the
        // replacement.
        if (this.parentFragment.fragment.getArguments().containsKey("parentId")) {
            int parentId = this.parentFragment.fragment.getArguments().getInt("parentId");
            FragmentManager manager = this.parentFragment.fragment.getFragmentManager();
            // popBackStack is asynchronous, so the count stays fixed during the loop and one pop
            // is queued per entry.
            for(int i=0; i < manager.getBackStackEntryCount(); ++i) {
                manager.popBackStack();
            }
            if(this.parentFragment.fragment.getActivity() != null && this.parentFragment.fragment.getActivity() instanceof UserActivity) {

                Intent resIntent = new Intent();
                resIntent.putExtra("data",3);
                this.parentFragment.fragment.getActivity().setResult(102,resIntent);
                this.parentFragment.fragment.getActivity().finish();
            } else {
                manager.beginTransaction()
                        .setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                        .replace(parentId,
                                SignUpConfirmFragment.newInstance(parentId,
                                        this.parentFragment.fragment.getArguments().getBoolean("version_up")),
                                "tutorial_profile").commit();
            }
        }
    }
}
