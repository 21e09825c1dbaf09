package com.lanvanex.rockuapps.community.modules.chat;

/**
 * Receives a tapped row's user_id and the adapter's parentId extra.
 */
public abstract interface OnFriendItemClickListener
{
	public abstract void onFriendItemClick(String paramString, int paramInt);
}
