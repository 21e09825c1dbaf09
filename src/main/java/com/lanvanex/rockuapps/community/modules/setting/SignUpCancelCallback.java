/*
 * Confirmation callback that resets the settings login text to the sign-up-cancel title and lets
 * the fragment update its login state. It then posts BooleanHolder(false) on the event bus.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.fragment.ActionCallback;
import com.lanvanex.rockuapps.community.presentation.ui.BooleanHolder;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;

class SignUpCancelCallback extends ActionCallback {

    final SettingFragment fragment;

    SignUpCancelCallback(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        String title = this.fragment.getString(R.string.rocku_setting_sign_up_cancel_title);
        this.fragment.loginText.setText(title);
        this.fragment.updateLoginState();
        // The bus event is posted only after the fragment's own view and state update.
        BusProvider.getBus().post(new BooleanHolder(false));
    }
}
