/*
 * Handles the reply to reporting a thread at a list position in ThreadListFragment. Every outcome
 * dismisses the progress dialog. Acceptable errors and successful replies both go through
 * handleDeleteResponse with the deleted-by-user text. On success, the constructor's message is
 * shown as a toast only when handleDeleteResponse returns true.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.ErrorResponseHandler;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.api.response.ResponseErrors;
import com.lanvanex.rockuapps.community.core.FeedItem;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;

import org.apache.http.Header;
import org.json.JSONObject;

class ReportThreadResponseHandler extends ErrorResponseHandler {
    final FeedItem thread;
    final int position;
    final ThreadListFragment f;
    final String message;

    ReportThreadResponseHandler(final ThreadListFragment fragment, final Context context,
                                final Bundle lastSavedState, final ErrorDisplayMode mode, final FeedItem item, final int position, final String msg) {
        super(context, lastSavedState, mode);
        f = fragment;
        this.thread = item;
        this.position = position;
        this.message = msg;
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable error) {
        super.onFailure(statusCode, headers, responseString, error);
        // Dismissed after the base failure handling, in case that handling needs the dialog still
        // open.
        f.progressDialog.dismiss();
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);

        if (!ResponseErrors.isAcceptable(errorResponse)) {
            f.progressDialog.dismiss();
            // This local message hides the field: the bus gets the server's error text, not the
            // report text passed to the constructor.
            String message = ResponseErrors.getErrorMessage(errorResponse);
            BusProvider.getBus().post(new IdTitlePair(0, message));
        } else {
            f.progressDialog.dismiss();
            // The return value is ignored here, so a failure never shows the toast.
            f.handleDeleteResponse(thread, position, errorResponse, f.getString(R.string.rocku_thread_deleted_by_user));
        }
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        f.progressDialog.dismiss();
        // The toast appears only when handleDeleteResponse returns true. A false result still
        // leaves the dialog dismissed, with no message.
        if (f.handleDeleteResponse(thread, position, response, f.getString(R.string.rocku_thread_deleted_by_user))) {
            Toast.makeText(f.getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
