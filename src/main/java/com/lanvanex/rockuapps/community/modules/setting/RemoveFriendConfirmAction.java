/*
 * After confirmation, looks up the friend at the saved position and asks the fragment to delete it
 * on the server, with RemoveFriendRunnable set to drop the row afterwards.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import com.lanvanex.rockuapps.community.fragment.ActionCallback;
import com.lanvanex.rockuapps.community.util.RockuLog;

import org.json.JSONException;

class RemoveFriendConfirmAction extends ActionCallback {
	final RemoveFriendClickListener owner;
	final int position;

	RemoveFriendConfirmAction(RemoveFriendClickListener owner, int aPosition) {
		this.owner = owner;
		this.position = aPosition;
	}

	@Override
	public void onConfirm() {
		final FriendItem friend = (FriendItem) this.owner.owner.adapter.getItem(this.position);
		try {
			this.owner.owner.deleteFriend(this.owner.owner.getActivity(), friend.getJson().getString("user_id"), new RemoveFriendRunnable(this, friend));
		} catch (JSONException ew) {
			RockuLog.logDebug(ew.getMessage());
		}
	}
}
