/*
 * Does nothing when a parent is selected, so FriendItemClickListener's selection callback has no
 * effect for this list.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import com.lanvanex.rockuapps.community.modules.chat.OnParentSelectedListener;

class EmptyChatListener implements OnParentSelectedListener {
	final FriendListFragment owner;

	EmptyChatListener(FriendListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onParentSelected(int index) {
	}
}
