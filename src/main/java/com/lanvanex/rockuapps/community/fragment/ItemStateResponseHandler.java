/*
 * Handles the server reply to an action on one thread at a list position, and reports the outcome
 * to ThreadListFragment.deleteMessage as true or false. The one exception is a JSON error whose
 * body is not acceptable: its server message is posted on the event bus and the list is left
 * alone. Failures run the base ErrorResponseHandler logic first.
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

class ItemStateResponseHandler extends ErrorResponseHandler {
    final FeedItem thread;
    final int position;
    final ThreadListFragment f;

    ItemStateResponseHandler(final ThreadListFragment fragment, final Context context, final Bundle lastSavedState, final ErrorDisplayMode mode, final FeedItem item, final int position) {
        super(context, lastSavedState, mode);
        f = fragment;
        this.thread = item;
        this.position = position;
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable error) {
        super.onFailure(statusCode, headers, responseString, error);
        // A plain-text failure is always passed on as unsuccessful.
        f.deleteMessage(thread, position, false);
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);

        // Only an acceptable error body reaches deleteMessage with false. For any other body, the
        // server text goes out as an IdTitlePair with id 0.
        if (!ResponseErrors.isAcceptable(errorResponse)) {
            String message = ResponseErrors.getErrorMessage(errorResponse);
            BusProvider.getBus().post(new IdTitlePair(0, message));
        } else {
            f.deleteMessage(thread, position, false);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();

        f.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
        // onSuccess skips super, and it dismisses the dialog that onFinish dismisses again.
        // Neither call checks progressDialog for null.
        f.progressDialog.dismiss();
        f.deleteMessage(thread, position, true);
    }
}
