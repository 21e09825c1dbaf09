/*
 * Handles the server response to a comment request made from ContentDetailFragment. It closes the
 * fragment's progress dialog on every outcome except a success that arrives after the activity has
 * gone. A position of -1 marks a thread-level request, and any other value marks a message at that
 * list position. Error handling is routed to the fragment by that position.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.ErrorResponseHandler;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.api.response.ResponseErrors;
import com.lanvanex.rockuapps.community.core.Comment;
import com.lanvanex.rockuapps.community.core.FeedItem;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;

import org.apache.http.Header;
import org.json.JSONObject;

class CommentRequestHandler extends ErrorResponseHandler {
	final ContentDetailFragment fragment;

	final Comment comment;
	final String message;

	final int position;

	CommentRequestHandler(final ContentDetailFragment fragment, Context context, Bundle cacheData, ErrorDisplayMode mode,
	                      Comment comment, String message, int position) {
		super(context, cacheData, mode);

		this.fragment = fragment;

		this.comment = comment;
		this.message = message;

		this.position = position;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		// Base handling runs first. After that, only the shared progress dialog needs closing,
		// because a plain-text failure body carries no error JSON to route.
		super.onFailure(statusCode, headers, responseString, throwable);

		if (this.fragment.progressDialog != null) {
			this.fragment.progressDialog.dismiss();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);

		// A response that is not acceptable is reported only as a bus event, with code 0 and the
		// server's message. Per-item handling is then skipped.
		if (!ResponseErrors.isAcceptable(errorResponse)) {
			int errorCode = 0;
			String errorMessage = ResponseErrors.getErrorMessage(errorResponse);
			BusProvider.getBus().postOnMain(
					new IdTitlePair(errorCode, errorMessage));
			if (this.fragment.progressDialog != null) {
				this.fragment.progressDialog.dismiss();
			}
			return;
		}

		if (this.fragment.progressDialog != null) {
			this.fragment.progressDialog.dismiss();
		}

		// For example, a position of 3 asks the fragment to mark the message at row 3 with the
		// "cannot like or reply" text. A position of -1 rebuilds the thread item from the "item"
		// argument bundle instead.
		if (position != -1) {
			this.fragment.handleMessageError(
					comment,
					position,
					errorResponse,
					this.fragment.getString(R.string.rocku_comment_do_not_like_or_reply)
			);

		} else {
			this.fragment.handleThreadError(FeedItem.fromBundle(
					this.fragment.getArguments().getBundle("item")),
					errorResponse
			);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject errorResponse) {
		super.onSuccess(statusCode, headers, errorResponse);

		// The fragment may be detached or its activity finishing by the time the callback arrives.
		// In that case the reload, dialog dismissal and toast are all skipped.
		if (this.fragment.getActivity() == null || this.fragment.getActivity().isFinishing()) {
			return;
		}

		// Asks the fragment to submit again using the comment's id as a string, with the flag set
		// to true, before the confirmation toast shows message.
		this.fragment.submitPost(fragment.getActivity(), String.valueOf(this.comment.getCommentId()), true);

		if (this.fragment.progressDialog != null) {
			this.fragment.progressDialog.dismiss();
		}

		Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
	}
}
