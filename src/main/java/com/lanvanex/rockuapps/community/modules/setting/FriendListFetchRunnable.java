/*
 * Runs in the background. It asks the repository for friends with status 0, then posts a
 * UserListParser holding the result and this runnable to the fragment's handler, so processing
 * continues there.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import com.lanvanex.rockuapps.community.CommunityRepository;

import org.json.JSONArray;

class FriendListFetchRunnable implements Runnable {
	final FriendListFragment owner;
	final CommunityRepository friendListHolder;
	final Runnable callback;

	FriendListFetchRunnable(FriendListFragment owner, CommunityRepository friendListHolder, Runnable callback) {
		this.owner = owner;
		this.friendListHolder = friendListHolder;
		this.callback = callback;
	}

	@Override
	public void run() {
		JSONArray response = this.friendListHolder.getFriendsByStatus(0);
		this.owner.handler.post(new UserListParser(this, response));
	}
}
