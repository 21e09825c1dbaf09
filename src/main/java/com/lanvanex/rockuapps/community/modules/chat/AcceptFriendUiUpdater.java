/*
 * Last step of the accept flow, run on the UI thread. It updates the row's buttons from the friend
 * status and records the new state in the item's JSON "status" field, which
 * FriendPickerAdapter.getView reads.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.lanvanex.rockuapps.community.MainActivity;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.TutorialActivity;
import com.lanvanex.rockuapps.community.TypefacedTextView;

class AcceptFriendUiUpdater implements Runnable
{
	final int status;
	final AcceptFriendStatusTask parent;

	AcceptFriendUiUpdater(AcceptFriendStatusTask parent, int status)
	{
		this.parent = parent;
		this.status = status;
	}

	public void run()
	{
		try
		{
			// Status 0 swaps the pending button for the add button. In MainActivity the item is
			// also marked "friend"; in TutorialActivity the add button is instead disabled, greyed
			// and relabelled as accepted.
			switch (status)
			{
			case 0:
				if ((this.parent.parent.parent.parent.adapter.activity instanceof MainActivity))
				{
					this.parent.parent.parent.parent.viewHolder.pendingButton.setVisibility(View.GONE);
					this.parent.parent.parent.parent.viewHolder.addButton.setVisibility(View.VISIBLE);
					this.parent.parent.parent.parent.item.getJsonData().put("status", "friend");
				}
				else
				{
					if ((this.parent.parent.parent.parent.adapter.activity instanceof TutorialActivity))
					{
						this.parent.parent.parent.parent.viewHolder.pendingButton.setVisibility(View.GONE);
						this.parent.parent.parent.parent.viewHolder.addButton.setVisibility(View.VISIBLE);
						this.parent.parent.parent.parent.viewHolder.addButton.setEnabled(false);
						this.parent.parent.parent.parent.viewHolder.addButton.setCardBackgroundColor(ContextCompat.getColor(this.parent.parent.parent.parent.adapter.getContext(), R.color.submit_button_disabled_sarface));

						TypefacedTextView tv = (TypefacedTextView) this.parent.parent.parent.parent.viewHolder.addButton.findViewById(R.id.game_friend_start_chat_btn_text);
						tv.setText(this.parent.parent.parent.parent.adapter.activity.getResources().getString(R.string.rocku_recommend_friend_accepted));
					}
				}
				break;
			default:
				// Any other status gives the pending button its disabled pending look and marks
				// the item "pending", so getView later draws it without a status lookup.
				FriendPickerAdapter.showPendingState(this.parent.parent.parent.parent.adapter, this.parent.parent.parent.parent.viewHolder.pendingButton);
				this.parent.parent.parent.parent.item.getJsonData().put("status", "pending");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
