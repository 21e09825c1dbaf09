/*
 * Opens the tapped friend's profile by replacing the adapter's parentId container with a
 * ProfileFragment on the back stack. It then notifies the adapter's chat listener, if one is set.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.os.Bundle;
import android.view.View;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.modules.connectedgames.ProfileFragment;
import com.lanvanex.rockuapps.community.util.RockuLog;

import org.json.JSONException;

class FriendItemClickListener implements View.OnClickListener {
	final FriendListAdapter owner;
	final FriendItem friend;

	FriendItemClickListener(FriendListAdapter owner, FriendItem friend) {
		this.owner = owner;
		this.friend = friend;
	}

	@Override
	public void onClick(View v) {
		ProfileFragment profileFragment = new ProfileFragment();
		Bundle args = new Bundle();
		try {
			// If user_id is missing, the error is only logged and the profile opens without a
			// user_id argument.
			args.putString("user_id", this.friend.getJson().getString("user_id"));
		} catch (JSONException ew) {
			RockuLog.logDebug(ew.getMessage());
		}
		// The same container id that the replace below targets is also handed to the profile as an
		// argument.
		args.putInt("parentId", this.owner.parentId);
		profileFragment.setArguments(args);
		this.owner.fragment.getFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_left_to_right, R.anim.slide_out_right).replace(this.owner.parentId, profileFragment, ProfileFragment.class.getName()).addToBackStack(ProfileFragment.class.getName()).commit();
		if (this.owner.chatListener != null) {
			this.owner.chatListener.onParentSelected(this.owner.parentId);
		}
	}
}
