/*
 * Last step of the add-friend chain. It runs on the UI thread and uses the status result to update
 * the tapped row, which it reaches through four owner links.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.view.View;

import org.json.JSONException;

class AddFriendResultRunnable implements Runnable {

    final AddFriendStatusRunnable owner;
    final int result;

    AddFriendResultRunnable(AddFriendStatusRunnable owner,
                            int result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        switch(this.result) {
            // Result 0 shows the start-chat card in place of the add card.
            case 0:
                owner.owner.owner.owner.addCard.setVisibility(View.GONE);
                owner.owner.owner.owner.startChatCard.setVisibility(View.VISIBLE);
                break;
            default:
                owner.owner.owner.owner.adapter.setPendingState(owner.owner.owner.owner.addCard, owner.owner.owner.owner.addText);
                try {
                    // Storing pending lets getView show this row as pending without a fresh status
                    // check.
                    owner.owner.owner.owner.item.getData().put("status", "pending");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
