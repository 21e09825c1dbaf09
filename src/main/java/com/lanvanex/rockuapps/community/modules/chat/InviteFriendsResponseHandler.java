/*
 * Handles the reply to an invite_friends request made by ChatFriendPickerFragment. Success and
 * both failures clear the fragment's inviting flag, and onFinish dismisses the progress dialog. A
 * text-body failure posts the server-error toast and a JSON-body failure the load-error toast.
 * Only a success whose body passes ApiErrorChecker records the inviteFriendsToCurrentChatRoom
 * action and runs the callback.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lanvanex.rockuapps.community.util.ApiErrorChecker;
import com.lanvanex.rockuapps.community.util.CommunityApi;

import org.apache.http.Header;
import org.json.JSONObject;

class InviteFriendsResponseHandler extends JsonHttpResponseHandler {
  final ChatFriendPickerFragment fragment;
  final Activity activity;
  final Runnable callback;
  final ProgressDialog dialog;

  InviteFriendsResponseHandler(ChatFriendPickerFragment fragment, Activity activity,
      Runnable callback, ProgressDialog dialog) {
    this.fragment = fragment;
    this.activity = activity;
    this.callback = callback;
    this.dialog = dialog;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    System.out.println(responseString);
    fragment.inviting = false;
    new Handler().post(new InviteServerErrorToastRunnable(this));
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, Throwable throwable,
      JSONObject errorResponse) {
    System.out.println(errorResponse);
    fragment.inviting = false;
    new Handler().post(new InviteLoadErrorToastRunnable(this));
  }

  @Override
  public void onFinish() {
    dialog.dismiss();
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    fragment.inviting = false;
    // An error flagged in a successful response clears inviting but runs neither the tracking nor
    // the callback, so the picker stays open.
    if (!ApiErrorChecker.hasError(response)) {
      CommunityApi.trackUserAction(activity, "inviteFriendsToCurrentChatRoom");
      callback.run();
    }
  }
}
