/*
 * Background step after a pending friend is deleted on the server: it removes the friend whose
 * user_id the response carries from the local repository, then posts RefreshFriendListRunnable to
 * the UI thread.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import com.lanvanex.rockuapps.community.CommunityRepository;

import org.json.JSONException;
import org.json.JSONObject;

class SaveFriendRunnable implements Runnable {
  final DeletePendingFriendResponseHandler responseHandler;
  final CommunityRepository store;
  final JSONObject response;

  SaveFriendRunnable(DeletePendingFriendResponseHandler responseHandler,
      CommunityRepository store, JSONObject response) {
    this.responseHandler = responseHandler;
    this.store = store;
    this.response = response;
  }

  @Override
  public void run() {
    try {
      store.deleteFriend(response.getString("user_id"));
    } catch (JSONException e) {
      // A response without user_id skips the local delete, but the list is still refreshed.
      e.printStackTrace();
    }

    responseHandler.clickListener.picker.activity
        .runOnUiThread(new RefreshFriendListRunnable(this));
  }
}
