/*
 * Handles the accept-friend response. Each outcome clears the listener's busy flag, and failures
 * post an error toast. onFinish notifies the adapter's callbacks and dismisses the progress
 * dialog.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.app.ProgressDialog;
import android.os.Handler;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class AcceptFriendResponseHandler extends JsonHttpResponseHandler
{
	final AcceptFriendRequestListener clickListener;
	final ProgressDialog dialog;

	AcceptFriendResponseHandler(AcceptFriendRequestListener clickListener, ProgressDialog dialog)
	{
		this.clickListener = clickListener;
		this.dialog = dialog;
	}

	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
	{
		System.out.println(responseString);
		this.clickListener.busy = false;
		// Handler() binds to the looper of the current thread, so the toast runs on that thread.
		new Handler().post(new ServerErrorToastRunnable(this));
	}

	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
	{
		System.out.println(errorResponse);
		this.clickListener.busy = false;

		// A JSON error body gets the load-error toast rather than the server-error toast.
		new Handler().post(new LoadErrorToastRunnable(this));
	}

	public void onFinish()
	{
		this.clickListener.friendManager.callbacks.notifyFinished();
		this.dialog.dismiss();
	}

	public void onSuccess(int statusCode, Header[] headers, JSONObject response)
	{
		this.clickListener.busy = false;
	}
}
