/*
 * Reports the outcome of a delete request to ContentDetailFragment.showDeleteResult: true on
 * success, false on a plain-text failure or an acceptable JSON error. Error bodies that are not
 * acceptable only post the server message on the event bus. The progress dialog is dismissed in
 * onFinish and on success, each time with a null check.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.content.Context;
import android.os.Bundle;

import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.ErrorResponseHandler;
import com.lanvanex.rockuapps.community.api.response.ResponseErrors;
import com.lanvanex.rockuapps.community.core.FeedItem;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;

import org.apache.http.Header;
import org.json.JSONObject;

class ToggleResponseHandler extends ErrorResponseHandler {
    final FeedItem thread;
    final ContentDetailFragment f;

    ToggleResponseHandler(final ContentDetailFragment fragment, final Context context, final Bundle lastSavedState, final ErrorDisplayMode mode, final FeedItem item) {
        super(context, lastSavedState, mode);
        f = fragment;
        thread = item;
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable error) {
        super.onFailure(statusCode, headers, responseString, error);
        // A plain-text failure always counts as a failed delete.
        f.showDeleteResult(thread, false);
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);

        if (!ResponseErrors.isAcceptable(errorResponse)) {
            String message = ResponseErrors.getErrorMessage(errorResponse);
            BusProvider.getBus().post(new IdTitlePair(0, message));
        } else {
            f.showDeleteResult(thread, false);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();

        if (f.progressDialog != null) {
            f.progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
        // check if the activity is still available.
        if (f.getActivity() == null || f.getActivity().isFinishing()) {
            // When the fragment is detached or its activity is finishing, showDeleteResult is
            // skipped; the dialog is still dismissed in onFinish.
            return;
        }

        // onSuccess does not call super and does not inspect the response body, so any successful
        // reply counts as a completed delete.
        f.showDeleteResult(thread, true);

        if (f.progressDialog != null) {
            f.progressDialog.dismiss();
        }
    }
}
