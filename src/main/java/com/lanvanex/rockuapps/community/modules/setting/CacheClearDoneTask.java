/*
 * Task run through CommunityRepository.runTask after the cache-clear confirmation. It calls
 * CommunityApi.initDatabase with the action's context, then dismisses the processing dialog.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.app.ProgressDialog;

import com.lanvanex.rockuapps.community.util.CommunityApi;

class CacheClearDoneTask implements Runnable {
    final CacheClearAction action;
    final ProgressDialog dialog;

    CacheClearDoneTask(CacheClearAction action, ProgressDialog dialog) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        CommunityApi.initDatabase(action.context);
        dialog.dismiss();
    }
}
