/*
 * Runnable that calls the settings fragment's refreshUserInfo on whatever thread runs it.
 */
package com.lanvanex.rockuapps.community.modules.setting;

class SettingFragmentRefreshTask implements Runnable {
    final SettingFragment fragment;

    SettingFragmentRefreshTask(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshUserInfo();
    }
}
