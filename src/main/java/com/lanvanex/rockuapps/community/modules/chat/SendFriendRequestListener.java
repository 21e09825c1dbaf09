/*
 * Row tap handler: it opens the detail for the row's user_id with a null second argument, then
 * tells the adapter's listener, if one is set, about its parentId. The item must be a
 * FriendPickerFriendItem.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.view.View;

import org.json.JSONException;

class SendFriendRequestListener implements View.OnClickListener
{
	final FriendListItem2 item;
	final ChatItemAdapter2 friendManager;

	SendFriendRequestListener(ChatItemAdapter2 friendManager, FriendListItem2 item)
	{
		this.friendManager = friendManager;
		this.item = item;
	}

	public void onClick(View view)
	{
		try
		{
			String userId = ((FriendPickerFriendItem) item).getJson().getString("user_id");

			friendManager.openDetail(userId, null);

			if (friendManager.listener != null)
				friendManager.listener.onParentSelected(friendManager.parentId);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
