/*
 * Receives new-chat local broadcasts, parses the "data" extra as a JSON array of messages and
 * passes it to the fragment's handleNewMessages. Broadcasts that arrive after the activity is gone
 * or finishing are dropped, and data that fails to parse is only logged.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvanex.rockuapps.community.util.RockuLog;

import org.json.JSONArray;
import org.json.JSONException;

class NewChatReceiver extends BroadcastReceiver {
	final ChatMessageFragment fragment;

	NewChatReceiver(ChatMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (fragment.getActivity() == null || fragment.getActivity()
				.isFinishing()) {
			return;
		}
		if (intent.getAction()
				.equals("com.lanvanex.rockuapps.community.chat.new_chat")) {
			try {
				JSONArray data = new JSONArray(intent.getStringExtra("data"));
				fragment.handleNewMessages(data);
			} catch (JSONException je) {
				RockuLog.logDebug(je.getMessage());
			}
		}
	}
}
