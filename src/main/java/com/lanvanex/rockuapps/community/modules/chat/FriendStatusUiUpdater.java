/*
 * Applies a looked-up friend status to one row on the UI thread. Status 0 shows the add button,
 * which in TutorialActivity is disabled and labelled as accepted. Any other status shows the
 * pending button in its enabled add look, so a tap on it starts FriendAcceptClickListener.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.TutorialActivity;
import com.lanvanex.rockuapps.community.TypefacedTextView;

class FriendStatusUiUpdater implements Runnable
{
	final int status;
	final FriendStatusCheckTask task;

	FriendStatusUiUpdater(FriendStatusCheckTask task, int status)
	{
		this.task = task;
		this.status = status;
	}

	public void run()
	{
		if (status == 0)
		{
			task.viewHolder.pendingButton.setVisibility(View.GONE);
			task.viewHolder.addButton.setVisibility(View.VISIBLE);
			if ((task.adapter.activity instanceof TutorialActivity))
			{
				task.viewHolder.addButton.setEnabled(false);
				task.viewHolder.addButton.setCardBackgroundColor(ContextCompat.getColor(task.adapter.getContext(), R.color.submit_button_disabled_sarface));

				TypefacedTextView tv = (TypefacedTextView) task.viewHolder.addButton.findViewById(R.id.game_friend_start_chat_btn_text);
				tv.setText(task.adapter.activity.getResources().getString(R.string.rocku_recommend_friend_accepted));
			}
		}
		else
		{
			task.viewHolder.pendingButton.setVisibility(View.VISIBLE);
			task.viewHolder.addButton.setVisibility(View.GONE);
			// setAddState is applied to the pending button here, giving it the add label and the
			// primary colour.
			task.adapter.setAddState(task.viewHolder.pendingButton);
		}
	}
}
