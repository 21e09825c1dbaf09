/*
 * Runnable that loadUserAccount gives to CommunityApi.routeToMedia; it only makes the login
 * buttons clickable again.
 */
package com.lanvanex.rockuapps.community.fragment;

class RefreshLoginTask implements Runnable {
    final OptionLoginFragment fragment;

    RefreshLoginTask(OptionLoginFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        fragment.setButtonsClickable(true);
    }
}
