/*
 * When the callback is dismissed, it triggers the owning fragment's activity back navigation, but
 * only if finishOnBack was set at construction.
 */
package com.lanvanex.rockuapps.community.fragment;

class BackPressCallback extends ActionCallback {
	final ContentDetailFragment owner;
	final boolean finishOnBack;

	BackPressCallback(final ContentDetailFragment owner, boolean finishOnBack) {
		this.owner = owner;
		this.finishOnBack = finishOnBack;
	}

	@Override
	public void onDismissed() {
		if (this.finishOnBack) {
			this.owner.getActivity().onBackPressed();
		}
	}
}
