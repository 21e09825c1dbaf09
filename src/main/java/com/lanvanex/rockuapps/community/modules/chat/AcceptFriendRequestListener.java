/*
 * Sends an accept request for a friend row when clicked, and shows a progress dialog until
 * AcceptFriendResponseHandler finishes. The busy flag is set here and cleared by that handler, so
 * repeat taps do not send a second request.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lanvanex.rockuapps.community.ApiConfig;
import com.lanvanex.rockuapps.community.AuthenticatedHttpClient;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.util.CommunityApi;

import org.json.JSONException;

class AcceptFriendRequestListener implements View.OnClickListener
{
	final FriendListItem2 item;
	final ChatItemAdapter2 friendManager;
	/**
	 * True while a request is in flight; the response handler resets it on success or failure.
	 */
	boolean busy = false;

	AcceptFriendRequestListener(ChatItemAdapter2 friendManager, FriendListItem2 item)
	{
		this.friendManager = friendManager;
		this.item = item;
	}

	public void onClick(View view)
	{
		if (!this.busy)
		{
			this.busy = true;

			final ProgressDialog dialog = new ProgressDialog(this.friendManager.activity);
			dialog.setTitle(this.friendManager.activity.getResources().getString(R.string.rocku_post_waiting_title));
			dialog.setMessage(this.friendManager.activity.getResources().getString(R.string.rocku_post_waiting_message));
			dialog.show();

			AcceptFriendResponseHandler handler = new AcceptFriendResponseHandler(this, dialog);

			RequestParams params = new RequestParams();
			// The body carries the current user's id, while the friend's id goes into the URL
			// path.
			params.put("user_id", CommunityApi.getUserId((Context) this.friendManager.activity));

			String userId;
			try
			{
				// The item must be a FriendPickerFriendItem, otherwise this cast throws.
				userId = ((FriendPickerFriendItem) this.item).getJson().getString("user_id");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				return;
			}
			AsyncHttpClient client = new AuthenticatedHttpClient(this.friendManager.activity);
			client.setTimeout(60000);
			// Up to three retries, each with a 60000 ms (one minute) timeout.
			client.setMaxRetriesAndTimeout(3, 60000);
			// For a user_id of "42" the request goes to ApiConfig.baseUrl followed by
			// /accept_friend/42.
			client.post(ApiConfig.baseUrl + "/accept_friend/{friend_user_id}".replace("{friend_user_id}", userId), params, handler);
		}
	}
}
