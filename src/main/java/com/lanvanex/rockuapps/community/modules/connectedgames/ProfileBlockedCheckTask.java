/*
 * Reloads the friend status for userId through the fragment. The call is skipped when the fragment
 * has no activity or the activity is finishing.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

class ProfileBlockedCheckTask implements Runnable {
    final ProfileFragment fragment;
    final String userId;

    ProfileBlockedCheckTask(ProfileFragment fragment, String userId) {
        this.fragment = fragment;
        this.userId = userId;
    }

    @Override
    public void run() {
        if (this.fragment.getActivity() == null || this.fragment.getActivity().isFinishing()) {
            return;
        }
        this.fragment.loadFriendStatus(this.userId);
    }
}
