/*
 * Callback for the first friend fetch, which continues by calling loadMore on the fragment.
 */
package com.lanvanex.rockuapps.community.modules.setting;

class InitialLoadRunnable implements Runnable {
	final FriendListFragment owner;

	InitialLoadRunnable(FriendListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.loadMore();
	}
}
