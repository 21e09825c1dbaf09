package com.lanvanex.rockuapps.community.modules.chat;

import com.lanvanex.rockuapps.community.UserHelper;

class AcceptFriendStatusTask implements Runnable
{
	final AcceptFriendCheckTask parent;
	final UserHelper helper;

	AcceptFriendStatusTask(AcceptFriendCheckTask parent, UserHelper helper)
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
