/*
 * Any item click, whatever its position, opens the friends screen by calling openFriends on the
 * owner's loader fragment.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.view.View;
import android.widget.AdapterView;

class SettingItemClickListener implements AdapterView.OnItemClickListener {
	final FriendListResultCallback owner;

	SettingItemClickListener(FriendListResultCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.owner.loader.fragment.openFriends();
	}
}
