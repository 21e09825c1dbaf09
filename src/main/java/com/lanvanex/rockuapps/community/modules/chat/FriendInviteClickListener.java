/*
 * Add button handler: it passes the row's user_id to the adapter's invite listener. A row without
 * user_id is only logged at debug level.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.view.View;

import com.lanvanex.rockuapps.community.util.RockuLog;

import org.json.JSONException;

class FriendInviteClickListener implements View.OnClickListener
{
	final FriendListItem item;
	final FriendPickerAdapter adapter;

	FriendInviteClickListener(FriendPickerAdapter adapter, FriendListItem item)
	{
		this.adapter = adapter;
		this.item = item;
	}

	public void onClick(View view)
	{
		try
		{
			adapter.inviteListener.onInvite(item.getJsonData().getString("user_id"));
		}
		catch (JSONException e)
		{
			RockuLog.logDebug(e.getMessage());
		}
	}
}
