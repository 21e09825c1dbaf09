/*
 * Updates the profile after an unblock succeeds. It shows the block button, hides the unblock
 * button and the blocked marker, and restores the friend-request button. It then announces the
 * unblocked user id to in-process listeners.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.CardView;
import android.view.View;

import com.lanvanex.rockuapps.community.R;

class UnblockUserSuccessTask implements Runnable {
    final UnblockUserDialogCallback parent;

    UnblockUserSuccessTask(UnblockUserDialogCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        CardView button = (CardView) parent.fragment.rootView.findViewById(R.id.prof_request_friend);
        parent.fragment.rootView.findViewById(R.id.block_button).setVisibility(View.VISIBLE);
        parent.fragment.rootView.findViewById(R.id.unblock_button).setVisibility(View.GONE);
        parent.fragment.rootView.findViewById(R.id.prof_blocked_disable).setVisibility(View.GONE);
        button.setVisibility(View.VISIBLE);
        // The request button is shown and set up first. If shouldRefresh is false, it stays
        // visible but is disabled and greyed, as ProfileButtonsUpdater does.
        parent.fragment.setupFriendRequestButton(parent.fragment.getArguments().getString("user_id"), button);
        if (!parent.fragment.shouldRefresh) {
            button.setVisibility(View.VISIBLE);
            button.setEnabled(false);
            button.setCardBackgroundColor(parent.fragment.getResources().getColor(R.color.rocku_request_friend_button_disable));
        }
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(parent.fragment.activity.getApplicationContext());
        // Listeners for this action get the id under the "userId" extra, as with the block
        // broadcast.
        Intent intent = new Intent("com.lanvanex.rockuapps.community.bbs.un_block_user");
        intent.putExtra("userId", parent.fragment.getArguments().getString("user_id"));
        localBroadcastManager.sendBroadcast(intent);
    }
}
