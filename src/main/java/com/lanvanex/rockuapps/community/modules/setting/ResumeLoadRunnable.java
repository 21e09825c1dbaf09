/*
 * Callback for the fetch started in onResume, which calls loadMore on the fragment.
 */
package com.lanvanex.rockuapps.community.modules.setting;

class ResumeLoadRunnable implements Runnable {
	final FriendListFragment owner;

	ResumeLoadRunnable(FriendListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.loadMore();
	}
}
