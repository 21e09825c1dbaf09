/*
 * Reads the tapped user's friend status from the listener's repository and posts the result to the
 * UI thread as an AddFriendResultRunnable.
 */
package com.lanvanex.rockuapps.community.modules.chat;

class AddFriendStatusRunnable implements Runnable {
    final AddFriendSyncRunnable owner;

    AddFriendStatusRunnable(AddFriendSyncRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            int result = owner.owner.owner.service.getFriendStatus(
                    this.owner.owner.owner.item.getData().getString("user_id"));

            this.owner.owner.owner.adapter.activity.runOnUiThread(new AddFriendResultRunnable(this, result));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
