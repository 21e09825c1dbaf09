/*
 * Handles a request whose outcome is shown through fragment.showReportResult for one comment at a
 * list position: true on success, false on a string failure or an acceptable JSON failure.
 * Unacceptable JSON errors are posted on the event bus with id 0 and show no result. Every
 * callback except onSuccess runs the superclass behaviour first. The shared progress dialog is
 * dismissed both on success and in onFinish.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.content.Context;
import android.os.Bundle;

import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.ErrorResponseHandler;
import com.lanvanex.rockuapps.community.api.response.ResponseErrors;
import com.lanvanex.rockuapps.community.core.Comment;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;

import org.apache.http.Header;
import org.json.JSONObject;

class StateUpdateHandler extends ErrorResponseHandler {

    final int position;
    final Comment post;
    final ContentDetailFragment fragment;

    StateUpdateHandler(ContentDetailFragment fragment, Context context, Bundle bundle, ErrorDisplayMode mode, Comment post, int position) {
        super(context, bundle, mode);
        this.fragment = fragment;
        this.post = post;
        this.position = position;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
        super.onFailure(statusCode, headers, response, error);

        fragment.showReportResult(post, this.position, false);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject response) {
        super.onFailure(statusCode, headers, error, response);

        if (!ResponseErrors.isAcceptable(response)) {
            final String error_message = ResponseErrors.getErrorMessage(response);

            BusProvider.getBus().post(new IdTitlePair(0, error_message));

        } else {
            fragment.showReportResult(post, this.position, false);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();

        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // A gone or finishing activity skips both the dismissal and the result.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }

        // Dismissing here closes the dialog before the result is shown; onFinish dismisses it
        // again afterwards.
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }

        fragment.showReportResult(post, this.position, true);
    }
}
