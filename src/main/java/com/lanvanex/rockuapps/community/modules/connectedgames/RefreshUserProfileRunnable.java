/*
 * Callback that bindProfile passes to CommunityApi.refreshUserProfile. If the fragment is attached
 * and the signed-in user id differs from the bound one, it starts UiRefreshRunnable in the
 * background.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import com.lanvanex.rockuapps.community.util.CommunityApi;

class RefreshUserProfileRunnable implements Runnable {
    final ProfileEditFragment fragment;
    final String userId;

    RefreshUserProfileRunnable(ProfileEditFragment fragment, String userId) {
        this.fragment = fragment;
        this.userId = userId;
    }

    @Override
    public void run() {
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing() && !this.userId.equals(CommunityApi.getUserId(this.fragment.getActivity()))) {
            CommunityApi.runInBackground(new UiRefreshRunnable(this));
        }
    }
}
