/*
 * Receives the result of a Twitter login started for sharing a feed item. After a successful login
 * it shows a success toast and opens the fragment's Twitter share dialog with the item's Twitter
 * URL and message body. A failed login is only printed.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.app.Activity;
import android.widget.Toast;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.core.FeedItem;

class TwitterLoginCallback extends Callback<TwitterSession> {
	final ContentDetailFragment fragment;

	final FeedItem comment;

	TwitterLoginCallback(final ContentDetailFragment fragment, FeedItem comment) {
		this.fragment = fragment;
		this.comment = comment;
	}

	@Override
	public void failure(TwitterException exception) {
		exception.printStackTrace();
	}

	@Override
	public void success(Result<TwitterSession> sessionResult) {
		// A null or empty Twitter URL ends the callback silently, so the user sees no toast and no
		// dialog.
		if (this.comment.getShare().getTwitterUrl() == null || this.comment.getShare().getTwitterUrl().equals("")) {
			return;
		}

		Activity activity = this.fragment.getActivity();
		String message = activity.getString(R.string.rocku_login_twitter_success);

		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

		String shareUrl = this.comment.getShare().getTwitterUrl();
		// The first argument is passed as null, and the item's message body is the third argument.
		this.fragment.showTwitterShareDialog(null, shareUrl, this.comment.getMessage().getBody());
	}
}
