/*
 * On confirmation, asks the setting fragment to disconnect the current session; nothing else
 * happens here.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import com.lanvanex.rockuapps.community.fragment.ActionCallback;

class RefreshSettingAction extends ActionCallback {
	final SettingFragment fragment;

	RefreshSettingAction(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onConfirm() {
		this.fragment.disconnectCurrentSession();
	}
}
