/*
 * Reads the friend status for the stored user id off the UI thread, then passes the integer to
 * AcceptFriendUiUpdater on the activity's UI thread.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import com.lanvanex.rockuapps.community.CommunityRepository;

class AcceptFriendStatusTask implements Runnable
{
	final AcceptFriendCheckTask parent;
	final CommunityRepository helper;

	AcceptFriendStatusTask(AcceptFriendCheckTask parent, CommunityRepository helper)
	{
		this.parent = parent;
		this.helper = helper;
	}

	public void run()
	{
		final int status = this.helper.getFriendStatus(this.parent.userId);
		this.parent.parent.parent.adapter.activity.runOnUiThread(new AcceptFriendUiUpdater(this, status));
	}
}
