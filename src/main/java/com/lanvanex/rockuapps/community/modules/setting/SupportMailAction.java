/*
 * Confirmation callback that reads the support address from resources and asks CommunityApi to
 * send a support email through the fragment's activity. The address is read through the stored
 * context, not through the fragment.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.content.Context;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.fragment.ActionCallback;
import com.lanvanex.rockuapps.community.util.CommunityApi;

class SupportMailAction extends ActionCallback {

    final SettingFragment fragment;
    final Context context;

    SupportMailAction(SettingFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onConfirm() {
        String email = context.getResources().getString(R.string.rocku_support_mail);
        CommunityApi.sendSupportEmail(fragment.activity, email);
    }
}
