/*
 * Pending-button handler that starts the accept flow by calling requestFriend with
 * AcceptFriendRunnable. The shared CommunityApi.refreshing flag ignores further taps until that
 * runnable clears it.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.view.View;

import com.lanvanex.rockuapps.community.util.CommunityApi;

import org.json.JSONException;

class FriendAcceptClickListener implements View.OnClickListener
{
	final FriendViewHolder2 viewHolder;
	final FriendListItem item;
	final FriendPickerAdapter adapter;

	FriendAcceptClickListener(FriendPickerAdapter adapter, FriendListItem item, FriendViewHolder2 viewHolder)
	{
		this.adapter = adapter;
		this.item = item;
		this.viewHolder = viewHolder;
	}

	public void onClick(View view)
	{
		try
		{
			if (!CommunityApi.refreshing)
			{
				CommunityApi.refreshing = true;
				CommunityApi.requestFriend(adapter.activity, item.getJsonData().getString("user_id"), new AcceptFriendRunnable(this));
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
