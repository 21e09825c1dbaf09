/*
 * Background half of the per-row status check. It reads the row's user_id, asks the repository for
 * the friend status, and posts the integer to FriendStatusUiUpdater on the adapter's activity UI
 * thread.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import com.lanvanex.rockuapps.community.CommunityRepository;

import org.json.JSONException;

class FriendStatusCheckTask implements Runnable
{
	final CommunityRepository userHelper;
	final FriendListItem item;
	final FriendViewHolder2 viewHolder;
	final FriendPickerAdapter adapter;

	FriendStatusCheckTask(FriendPickerAdapter adapter, CommunityRepository userHelper, FriendListItem item, FriendViewHolder2 viewHolder)
	{
		this.adapter = adapter;
		this.userHelper = userHelper;
		this.item = item;
		this.viewHolder = viewHolder;
	}

	public void run()
	{
		try
		{
			String userId = item.getJsonData().getString("user_id");
			final int userStatus = userHelper.getFriendStatus(userId);

			adapter.activity.runOnUiThread(new FriendStatusUiUpdater(this, userStatus));
		}
		catch (JSONException e)
		{
			// For a row without user_id the error is only printed, and the buttons stay as bound.
			e.printStackTrace();
		}
	}
}
