/*
 * Avatar click handler: it sends the row's user_id and the parentId from the adapter's extras to
 * the item click listener, and has no effect when no listener is set.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.view.View;

import org.json.JSONException;

class FriendItemClickListener2 implements View.OnClickListener
{
	final FriendPickerAdapter adapter;
	final FriendListItem item;

	FriendItemClickListener2(FriendPickerAdapter adapter, FriendListItem item)
	{
		this.adapter = adapter;
		this.item = item;
	}

	public void onClick(View view)
	{
		try
		{
			String userId = this.item.getJsonData().getString("user_id");
			if (this.adapter.itemClickListener != null)
				this.adapter.itemClickListener.onFriendItemClick(userId, this.adapter.extras.getInt("parentId"));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
