/*
 * Callback that FriendAcceptClickListener hands to requestFriend. It clears
 * CommunityApi.refreshing so that listener accepts taps again, then refetches friends with an
 * AcceptFriendCheckTask for the row's user.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import com.lanvanex.rockuapps.community.util.CommunityApi;

import org.json.JSONException;

class AcceptFriendRunnable implements Runnable
{
	final FriendAcceptClickListener parent;

	AcceptFriendRunnable(FriendAcceptClickListener parent)
	{
		this.parent = parent;
	}

	public void run()
	{
		try
		{
			String userId = this.parent.item.getJsonData().getString("user_id");

			CommunityApi.refreshing = false;
			CommunityApi.fetchFriends(this.parent.adapter.activity, new AcceptFriendCheckTask(this, userId));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
