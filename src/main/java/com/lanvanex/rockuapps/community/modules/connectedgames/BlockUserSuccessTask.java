/*
 * Updates the profile screen after a block succeeds. It swaps the block button for the unblock
 * button, shows the blocked marker and hides the friend-request and chat buttons. It then tells
 * in-process listeners which user was blocked and fetches the profile again.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.lanvanex.rockuapps.community.R;

class BlockUserSuccessTask implements Runnable {
    final BlockUserDialogCallback parent;

    BlockUserSuccessTask(BlockUserDialogCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.rootView.findViewById(R.id.block_button).setVisibility(View.GONE);
        parent.fragment.rootView.findViewById(R.id.unblock_button).setVisibility(View.VISIBLE);
        parent.fragment.rootView.findViewById(R.id.prof_blocked_disable).setVisibility(View.VISIBLE);
        parent.fragment.rootView.findViewById(R.id.prof_request_friend).setVisibility(View.GONE);
        parent.fragment.rootView.findViewById(R.id.prof_start_chat).setVisibility(View.GONE);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(parent.fragment.activity.getApplicationContext());
        // Receivers registered with LocalBroadcastManager for this action get the blocked id under
        // the "userId" extra.
        Intent intent = new Intent("com.lanvanex.rockuapps.community.bbs.block_user");
        intent.putExtra("userId", parent.fragment.getArguments().getString("user_id"));
        localBroadcastManager.sendBroadcast(intent);
        // The refetch uses the same "user_id" argument, after the views have changed.
        parent.fragment.fetchProfileInBackground(parent.fragment.getArguments().getString("user_id"));
    }
}
