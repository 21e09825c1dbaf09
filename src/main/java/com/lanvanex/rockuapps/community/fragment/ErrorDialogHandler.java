/*
 * Response handler that, on success, shows a one-button confirmation dialog whose title and body
 * are formatted with the comment author's name, and whose OK redraws the message list through
 * DialogOkAction. Failures with an unacceptable error post the message on the event bus with id 0,
 * while other failures go to the fragment's thread-error handling for the stored feed item.
 * onFinish dismisses the fragment's shared progress dialog if one exists.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.content.Context;
import android.os.Bundle;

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

class ErrorDialogHandler extends ErrorResponseHandler {

    final ContentDetailFragment fragment;
    final Comment post;
    /**
     * Format string for the dialog body; it is formatted with the comment author's name as its
     * only argument.
     */
    final String message;
    final int position;
    final FeedItem comment;

    ErrorDialogHandler(final ContentDetailFragment fragment,
                       final Context context,
                       final Bundle bundle,
                       final ErrorDisplayMode mode,
                       final Comment post, final String message,
                       final int position, final FeedItem comment) {

        super(context, bundle, mode);

        this.fragment = fragment;
        this.post = post;
        this.message = message;
        this.position = position;
        this.comment = comment;
    }

    @Override
    public void onFinish() {
        super.onFinish();

        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject response) {

        if (!ResponseErrors.isAcceptable(response)) {
            final String error_message = ResponseErrors.getErrorMessage(response);

            BusProvider.getBus().post(new IdTitlePair(0, error_message));

        } else {
            fragment.handleThreadError(comment, response);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

        // No dialog is shown once the activity is gone or finishing.
        if (fragment.getActivity() == null
                || fragment.getActivity().isFinishing()) {
            return;
        }

        ConfirmDialogFragment2 confirmDialog = ConfirmDialogFragment2.newInstance(
                String.format(fragment.getString(R.string.rocku_thread_title), post.getUserName())
                , String.format(message, post.getUserName())
                , null, fragment.getString(android.R.string.ok));

        confirmDialog.setCallback(new DialogOkAction(this));

        confirmDialog.show(fragment.getFragmentManager(), "CustomDialog");
    }
}
