package com.lanvanex.rockuapps.community.modules.connectedgames;

class UiRefreshRunnable implements Runnable {
    final RefreshUserProfileRunnable refresher;

    UiRefreshRunnable(RefreshUserProfileRunnable refresher) {
        this.refresher = refresher;
    }

    @Override
    public void run() {
        this.refresher.fragment.getActivity().runOnUiThread(new ProfileRefreshRunnable(this));
    }
}
