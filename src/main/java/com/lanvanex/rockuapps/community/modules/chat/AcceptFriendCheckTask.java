/*
 * Second step of the accept flow once the friend list is fetched: it builds a repository from the
 * adapter's activity and queues AcceptFriendStatusTask to run in the background.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.util.CommunityApi;

class AcceptFriendCheckTask implements Runnable
{
	final AcceptFriendRunnable parent;
	final String userId;

	AcceptFriendCheckTask(AcceptFriendRunnable parent, String userId)
	{
		this.parent = parent;
		this.userId = userId;
	}

	public void run()
	{
		CommunityRepository userHelper = new CommunityRepository(this.parent.parent.adapter.activity);
		CommunityApi.runInBackground(new AcceptFriendStatusTask(this, userHelper));
	}
}
