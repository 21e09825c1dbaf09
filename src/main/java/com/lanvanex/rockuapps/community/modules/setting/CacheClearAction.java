/*
 * Confirmation callback that shows a processing dialog and then runs CacheClearDoneTask through a
 * new CommunityRepository; that task reinitializes the database and closes the dialog.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.app.ProgressDialog;
import android.content.Context;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.fragment.ActionCallback;

class CacheClearAction extends ActionCallback {

    final SettingFragment fragment;
    final Context context;

    CacheClearAction(SettingFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onConfirm() {
        // The dialog is created and shown before the task starts, so the task holds a reference to
        // it and can dismiss it when it is done.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        String message = fragment.getResources().getString(R.string.rocku_processing);
        progressDialog.setMessage(message);
        progressDialog.show();
        new CommunityRepository(context).runTask(new CacheClearDoneTask(this, progressDialog));
    }
}
