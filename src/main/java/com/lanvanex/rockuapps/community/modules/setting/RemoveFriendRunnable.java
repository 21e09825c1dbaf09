/*
 * Runs after a successful delete and removes that same FriendItem from the fragment's list,
 * refreshing the adapter.
 */
package com.lanvanex.rockuapps.community.modules.setting;

class RemoveFriendRunnable implements Runnable {
	final RemoveFriendConfirmAction owner;
	final FriendItem friend;

	RemoveFriendRunnable(RemoveFriendConfirmAction owner, FriendItem friend) {
		this.owner = owner;
		this.friend = friend;
	}

	@Override
	public void run() {
		this.owner.owner.owner.removeFriend(this.friend);
	}
}
