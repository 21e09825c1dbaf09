/*
 * UI-thread end of the profile refresh chain. If the fragment is still attached and the signed-in
 * user id no longer equals the bound userId, it reloads the media list through loadMedia.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import com.lanvanex.rockuapps.community.util.CommunityApi;

class ProfileRefreshRunnable implements Runnable {
    final UiRefreshRunnable uiRunnable;

    ProfileRefreshRunnable(UiRefreshRunnable uiRunnable) {
        this.uiRunnable = uiRunnable;
    }

    @Override
    public void run() {
        if (this.uiRunnable.refresher.fragment.getActivity() != null && !this.uiRunnable.refresher.fragment.getActivity().isFinishing() && !this.uiRunnable.refresher.userId.equals(CommunityApi.getUserId(this.uiRunnable.refresher.fragment.getActivity()))) {
            this.uiRunnable.refresher.fragment.loadMedia();
        }
    }
}
