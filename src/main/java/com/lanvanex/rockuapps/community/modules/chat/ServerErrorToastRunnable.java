/*
 * Shows the server error message as a long toast (duration 1 is Toast.LENGTH_LONG), using the
 * activity of the adapter behind the accept response handler.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.widget.Toast;

import com.lanvanex.rockuapps.community.R;

class ServerErrorToastRunnable implements Runnable
{
	final AcceptFriendResponseHandler responseHandler;

	ServerErrorToastRunnable(AcceptFriendResponseHandler responseHandler)
	{
		this.responseHandler = responseHandler;
	}

	public void run()
	{
		Toast.makeText(
				this.responseHandler.clickListener.friendManager.activity,
				this.responseHandler.clickListener.friendManager.activity.getString(R.string.rocku_servererror_message),
				1).show();
	}
}
