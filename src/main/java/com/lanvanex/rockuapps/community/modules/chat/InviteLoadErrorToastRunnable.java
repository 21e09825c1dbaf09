/*
 * Shows a long toast with the load-error message on the invite handler's activity;
 * InviteFriendsResponseHandler posts it when a failure arrives with a JSON body.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.widget.Toast;

import com.lanvanex.rockuapps.community.R;

class InviteLoadErrorToastRunnable implements Runnable {
  final InviteFriendsResponseHandler handler;

  InviteLoadErrorToastRunnable(InviteFriendsResponseHandler handler) {
    this.handler = handler;
  }

  @Override
  public void run() {
    Toast.makeText(handler.activity, handler.activity.getString(R.string.rocku_loaderror_message), Toast.LENGTH_LONG).show();
  }
}
