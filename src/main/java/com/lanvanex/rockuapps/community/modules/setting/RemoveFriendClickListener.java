/*
 * Handles a friend row's remove button by asking for confirmation. The actual delete runs only
 * from RemoveFriendConfirmAction, after the user confirms.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.content.Context;
import android.view.View;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.fragment.ConfirmDialogFragment2;

class RemoveFriendClickListener implements View.OnClickListener {
	final FriendListFragment owner;

	RemoveFriendClickListener(FriendListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Context context = this.owner.getContext();
		String title = context.getString(R.string.rocku_confirm_title);
		String message = context.getString(R.string.confirm_remove_friend);
		String positiveText = context.getString(R.string.rocku_remove);
		String negativeText = this.owner.getResources().getString(android.R.string.cancel);
		// The button's tag is the row position that FriendListAdapter sets on each bind.
		int index = (Integer) v.getTag();
		// Arguments are title, message, negative text and positive text, in that order.
		ConfirmDialogFragment2 dialog = ConfirmDialogFragment2.newInstance(title, message, negativeText, positiveText);
		dialog.setCallback(new RemoveFriendConfirmAction(this, index));
		dialog.show(this.owner.getFragmentManager(), ConfirmDialogFragment2.class.getName());
	}
}
