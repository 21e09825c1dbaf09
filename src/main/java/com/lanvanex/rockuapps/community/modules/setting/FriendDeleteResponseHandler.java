/*
 * Handles the reply to a delete-friend request. The progress dialog is dismissed on either failure
 * form and on JSON object success, and only success runs the callback.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.app.ProgressDialog;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class FriendDeleteResponseHandler extends JsonHttpResponseHandler {
	final FriendListFragment owner;
	final ProgressDialog dialog;
	final Runnable callback;

	FriendDeleteResponseHandler(FriendListFragment owner, ProgressDialog dialog, Runnable callback) {
		this.owner = owner;
		this.dialog = dialog;
		this.callback = callback;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable ex, JSONObject response) {
		this.dialog.dismiss();
		super.onFailure(statusCode, headers, ex, response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String response, Throwable ex) {
		this.dialog.dismiss();
		super.onFailure(statusCode, headers, response, ex);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		this.dialog.dismiss();
		// The callback may be null. RemoveFriendConfirmAction passes a RemoveFriendRunnable that
		// drops the row from the list.
		if (this.callback != null) {
			this.callback.run();
		}
	}
}
