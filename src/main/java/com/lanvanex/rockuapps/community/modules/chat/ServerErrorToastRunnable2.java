/*
 * Shows a long toast with the server-error message on the adapter's activity;
 * DeletePendingFriendResponseHandler posts it when a failure arrives with a text body.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.widget.Toast;

import com.lanvanex.rockuapps.community.R;

class ServerErrorToastRunnable2 implements Runnable {
  final DeletePendingFriendResponseHandler handler;

  ServerErrorToastRunnable2(DeletePendingFriendResponseHandler handler) {
    this.handler = handler;
  }

  @Override
  public void run() {
    Toast.makeText(handler.clickListener.picker.activity,
        handler.clickListener.picker.activity.getString(R.string.rocku_servererror_message),
        Toast.LENGTH_LONG).show();
  }
}
