/*
 * Runnable that applies a friend-status check result to one row: zero shows the start-chat button,
 * any other value shows the add button reset to its enabled add state.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.view.View;

class FriendStatusUpdater implements Runnable {
    final int result;
    final FriendStatusChecker owner;

    FriendStatusUpdater(FriendStatusChecker owner,
                        int result) {
        this.result = result;
        this.owner = owner;
    }

    @Override
    public void run() {
        // A different tag means the row now shows another item, so this result no longer applies
        // to it.
        if (this.owner.addCard.getTag() != this.owner.item) {
            return; // the row was recycled for another user
        }
        if(this.result == 0) {
            this.owner.addCard.setVisibility(View.GONE);
            this.owner.startChatCard.setVisibility(View.VISIBLE);

        } else {
            this.owner.addCard.setVisibility(View.VISIBLE);
            this.owner.startChatCard.setVisibility(View.GONE);
            this.owner.adapter.setAddState(this.owner.addCard, this.owner.addText);
        }
    }
}
