/*
 * Confirm button of the icon picker. It returns the chosen avatar URL in the "url" extra with
 * result code 0, leaves the extra out when nothing is selected, then closes.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.content.Intent;
import android.view.View;

class ChatRoomIconConfirmListener implements View.OnClickListener
{
	final SelectChatRoomIconActivity activity;

	ChatRoomIconConfirmListener(SelectChatRoomIconActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View common_cancel)
	{
		Intent intent = new Intent();

		if (this.activity.avatarAdapter.getSelectedAvatarUrl() != null)
		{
			intent.putExtra("url", this.activity.avatarAdapter.getSelectedAvatarUrl());
		}
		this.activity.setResult(0, intent);

		this.activity.finish();
	}
}
