package com.lanvanex.rockuapps.community.modules.chat;

/**
 * Receives the user_id of the row whose add button was tapped.
 */
public abstract interface OnFriendInviteListener
{
	public abstract void onInvite(String paramString);
}
