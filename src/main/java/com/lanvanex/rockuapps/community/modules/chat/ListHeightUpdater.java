/*
 * Refreshes the icon adapter, then sets the list height to row count times itemHeight, so the list
 * is tall enough for every row; for example, 3 rows of 120 px give 360 px.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.view.ViewGroup;
import android.widget.ListView;

class ListHeightUpdater implements Runnable
{
	final SelectChatRoomIconActivity activity;
	final ListView listView;
	final int itemHeight;

	ListHeightUpdater(SelectChatRoomIconActivity activity, ListView listView, int itemHeight)
	{
		this.activity = activity;
		this.listView = listView;
		this.itemHeight = itemHeight;
	}

	public void run()
	{
		this.activity.avatarAdapter.notifyDataSetChanged();
		ViewGroup.LayoutParams layoutParams = this.listView.getLayoutParams();
		layoutParams.height = (this.listView.getCount() * this.itemHeight);
		this.listView.setLayoutParams(layoutParams);
	}
}
