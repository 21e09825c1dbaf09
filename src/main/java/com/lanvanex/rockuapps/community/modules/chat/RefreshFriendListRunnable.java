/*
 * Posted to the UI thread by SaveFriendRunnable after the local delete; it calls loadMoreFriends
 * on the adapter's callbacks.
 */
package com.lanvanex.rockuapps.community.modules.chat;

class RefreshFriendListRunnable implements Runnable {
  final SaveFriendRunnable task;

  RefreshFriendListRunnable(SaveFriendRunnable task) {
    this.task = task;
  }

  @Override
  public void run() {
    task.responseHandler.clickListener.picker.callbacks.loadMoreFriends();
  }
}
