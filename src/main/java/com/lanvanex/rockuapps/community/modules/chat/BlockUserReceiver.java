/*
 * Listens for the block-user local broadcast that ChatMessageFragment.setupChat registers. Each
 * matching intent is handed, with a fresh CommunityRepository built from the fragment's activity,
 * to a BlockUserCheckTask through CommunityApi.runInBackground.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.util.CommunityApi;

class BlockUserReceiver extends BroadcastReceiver {
	final ChatMessageFragment fragment;

	BlockUserReceiver(ChatMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.lanvanex.rockuapps.community.bbs.block_user")) {
			CommunityRepository helper = new CommunityRepository(fragment.activity);
			CommunityApi.runInBackground(new BlockUserCheckTask(this, helper, intent));
		}
	}
}
