/*
 * Deletes a pending friend on the server when its row control is clicked. Each accepted click
 * shows a waiting dialog, sends a DELETE with the current user_id as a parameter and the friend's
 * user_id in the path, and passes the reply to DeletePendingFriendResponseHandler, which dismisses
 * the dialog when done.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.app.ProgressDialog;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lanvanex.rockuapps.community.ApiConfig;
import com.lanvanex.rockuapps.community.AuthenticatedHttpClient;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.util.CommunityApi;

import org.json.JSONException;

class DeletePendingFriendClickListener implements View.OnClickListener {
  final ChatItemAdapter2 picker;
  final FriendListItem2 item;
  /**
   * Set on the first click and cleared by the response handler, so clicks made while a request is
   * in flight do nothing.
   */
  boolean requesting;

  DeletePendingFriendClickListener(ChatItemAdapter2 picker, FriendListItem2 item) {
    this.picker = picker;
    this.item = item;
    requesting = false;
  }

  @Override
  public void onClick(View v) {
    if (!requesting) {
      requesting = true;
      ProgressDialog dialog = new ProgressDialog(picker.activity);
      dialog.setTitle(picker.activity.getResources().getString(R.string.rocku_post_waiting_title));
      dialog.setMessage(picker.activity.getResources().getString(R.string.rocku_post_waiting_message));
      dialog.show();
      DeletePendingFriendResponseHandler tmp = new DeletePendingFriendResponseHandler(this, dialog);
      RequestParams params = new RequestParams();

      params.put("user_id", CommunityApi.getUserId(picker.activity));

      String friendUserId;

      // item must be a FriendPickerFriendItem; if its JSON lacks user_id, the click ends without
      // sending a request.
      try {
          friendUserId = ((FriendPickerFriendItem)item).getJson().getString("user_id");
      } catch (JSONException e) {
          e.printStackTrace();

          return;
      }

      String destUrl = ApiConfig.baseUrl + "/pending_friend/{friend_user_id}";

      destUrl = destUrl.replace("{friend_user_id}", friendUserId);

      AsyncHttpClient client = new AuthenticatedHttpClient(picker.activity);
      client.setTimeout(60000);
      // 60-second timeout with up to three retries.
      client.setMaxRetriesAndTimeout(3, 60000);
      client.delete(picker.activity, destUrl, null, params, tmp);
    }
  }
}
