/*
 * Run through CommunityApi.runInBackground by BlockUserReceiver, it loads the members of the
 * fragment's current room. When the room has exactly two members and the intent's userId matches
 * either one, it sets the fragment's closeOnResume flag, so the next onResume pops the chat off
 * the back stack.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.content.Intent;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.util.RockuLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BlockUserCheckTask implements Runnable {
	final CommunityRepository helper;
	final BlockUserReceiver receiver;
	final Intent intent;

	BlockUserCheckTask(BlockUserReceiver receiver, CommunityRepository helper, Intent intent) {
		this.receiver = receiver;
		this.helper = helper;
		this.intent = intent;
	}

	@Override
	public void run() {
		JSONArray users = helper.getRoomUsers(receiver.fragment.roomId);
		// Only two-member rooms are checked; any other member count leaves the flag untouched.
		if (users.length() != 2) {
			return;
		}
		String userId = intent.getStringExtra("userId");
		try {
			JSONObject user1 = users.getJSONObject(0);
			JSONObject user2 = users.getJSONObject(1);
			if (userId != null) {
				// ブロックしたユーザーがいる
				if (userId.equals(user1.getString("user_id")) || userId.equals(user2.getString("user_id"))) {
					// 再開時にフラグメントを閉じる
					receiver.fragment.closeOnResume = true;
				}
			}
		} catch (JSONException je) {
			// A member entry without user_id is only logged, and the flag stays as it was.
			RockuLog.logDebug(je.getMessage());
		}
	}
}
