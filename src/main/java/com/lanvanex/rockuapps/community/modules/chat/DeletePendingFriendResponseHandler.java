/*
 * Processes the reply to a pending-friend DELETE. Success and both failure callbacks clear the
 * listener's requesting flag, and onFinish dismisses the dialog. A failure with a text body posts
 * the server-error toast and one with a JSON body the load-error toast; a success without an API
 * error removes the friend locally in the background through SaveFriendRunnable.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.app.ProgressDialog;
import android.os.Handler;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.util.ApiErrorChecker;
import com.lanvanex.rockuapps.community.util.CommunityApi;

import org.apache.http.Header;
import org.json.JSONObject;

class DeletePendingFriendResponseHandler extends JsonHttpResponseHandler {
  final DeletePendingFriendClickListener clickListener;
  final ProgressDialog dialog;

  DeletePendingFriendResponseHandler(DeletePendingFriendClickListener clickListener,
      ProgressDialog dialog) {
    this.clickListener = clickListener;
    this.dialog = dialog;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    System.out.println(responseString);
    clickListener.requesting = false;

    // new Handler() binds to the looper of the thread running this callback.
    new Handler().post(new ServerErrorToastRunnable2(this));
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, Throwable throwable,
      JSONObject errorResponse) {
    System.out.println(errorResponse);
    clickListener.requesting = false;

    new Handler().post(new FriendLoadErrorToastRunnable(this));
  }

  @Override
  public void onFinish() {
    dialog.dismiss();
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    clickListener.requesting = false;

    // A response that ApiErrorChecker flags as an error is dropped without any message.
    if (!ApiErrorChecker.hasError(response)) {
      final CommunityRepository store = new CommunityRepository(clickListener.picker.activity);
      CommunityApi.runInBackground(new SaveFriendRunnable(this, store, response));
    }
  }
}
