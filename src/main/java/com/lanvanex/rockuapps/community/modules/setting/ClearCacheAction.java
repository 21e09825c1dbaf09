/*
 * On confirmation, clears the stored session for the fragment's activity and then calls
 * handleSignUpCancelled on the fragment, in that order.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import com.lanvanex.rockuapps.community.core.SessionStore;
import com.lanvanex.rockuapps.community.fragment.ActionCallback;

class ClearCacheAction extends ActionCallback {
	final SettingFragment fragment;

	ClearCacheAction(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onConfirm() {
		SessionStore store = new SessionStore(this.fragment.getActivity());
		store.clearSession();
		this.fragment.handleSignUpCancelled();
	}
}
