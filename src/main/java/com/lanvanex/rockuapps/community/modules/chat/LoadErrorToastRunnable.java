/*
 * Shows a long toast with the load-error message, using the activity reached through the
 * AcceptFriendResponseHandler's click listener and its friendManager.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.widget.Toast;

import com.lanvanex.rockuapps.community.R;

class LoadErrorToastRunnable implements Runnable {
  final AcceptFriendResponseHandler holder;

  LoadErrorToastRunnable(AcceptFriendResponseHandler holder) {
    this.holder = holder;
  }

  @Override
  public void run() {
    Toast.makeText(holder.clickListener.friendManager.activity,
        holder.clickListener.friendManager.activity.getString(R.string.rocku_loaderror_message),
        Toast.LENGTH_LONG).show();
  }
}
