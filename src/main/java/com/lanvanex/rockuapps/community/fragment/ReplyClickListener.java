/*
 * When reply is tapped, records a history entry for the feed item, closes the dialog and starts
 * the Twitter share for that item.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.lanvanex.rockuapps.community.core.FeedItem;
import com.lanvanex.rockuapps.community.core.GameInfo;
import com.lanvanex.rockuapps.community.util.CommunityApi;

class ReplyClickListener implements View.OnClickListener {
	final ContentDetailFragment fragment;

	final FeedItem comment;
	final Dialog dialog;

	ReplyClickListener(final ContentDetailFragment fragment, FeedItem comment, Dialog dialog) {
		this.fragment = fragment;
		this.comment = comment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		Bundle arguments = this.fragment.getArguments();
		// The game stays null unless the fragment's arguments carry a "game" bundle.
		GameInfo game = null;

		if (arguments.containsKey("game")) {
			Bundle bundleExtra = arguments.getBundle("game");
			game = GameInfo.fromBundle(bundleExtra);
		}

		// Records the entry with an empty string and the constant 3, before the dialog closes.
		CommunityApi.recordHistory(
				this.fragment.getActivity(),
				this.comment,
				game,
				"",
				3
		);

		dialog.dismiss();
		this.fragment.shareToTwitter(comment);
	}
}
