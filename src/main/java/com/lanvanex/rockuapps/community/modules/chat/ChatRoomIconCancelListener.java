/*
 * Cancel button of the chat room icon picker: it closes the activity without setting a result.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.view.View;

class ChatRoomIconCancelListener implements View.OnClickListener
{
	final SelectChatRoomIconActivity activity;

	ChatRoomIconCancelListener(SelectChatRoomIconActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View button)
	{
		this.activity.finish();
	}
}
