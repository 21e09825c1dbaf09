/*
 * Handles the reply to a like or unlike request on a thread in ThreadListFragment. On success it
 * may post a one-time Facebook log share request, tracks the action, and forwards the reply to the
 * fragment's listHandler. JSON errors either post the server message on the event bus or go
 * through handleDeleteResponse, which can forward them to listHandler. None of the overridden
 * callbacks call super, so the base ErrorResponseHandler does nothing for them.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.ErrorResponseHandler;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.api.response.ResponseErrors;
import com.lanvanex.rockuapps.community.core.FeedItem;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;
import com.lanvanex.rockuapps.community.presentation.ui.ShareRequest;
import com.lanvanex.rockuapps.community.presentation.ui.SharePlatform;
import com.lanvanex.rockuapps.community.presentation.ui.ShareType;
import com.lanvanex.rockuapps.community.util.ApiErrorChecker;
import com.lanvanex.rockuapps.community.util.CommunityApi;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Handle API respond of like function.
 */
class LikeResponseHandler2 extends ErrorResponseHandler {
    final FeedItem thread;
    final int position;
    final ThreadListFragment f;

    LikeResponseHandler2(final ThreadListFragment fragment, final Context context, final Bundle lastSavedState, final ErrorDisplayMode mode, final FeedItem item, final int position) {
        super(context, lastSavedState, mode);
        this.f = fragment;
        this.thread = item;
        this.position = position;
    }

    /**
     * Plain-text failures are ignored: no message, no dialog change, and no call to super.
     */
    @Override
    public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable error) {
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
        // An error body that is not acceptable only posts its message. An acceptable one goes to
        // handleDeleteResponse, and only when that returns true is the failure forwarded to
        // listHandler.
        if (!ResponseErrors.isAcceptable(errorResponse)) {
            String message = ResponseErrors.getErrorMessage(errorResponse);
            BusProvider.getBus().post(new IdTitlePair(0, message));
        } else if (f.handleDeleteResponse(thread, position, errorResponse, f.getString(R.string.rocku_thread_deleted_by_user))) {
            // fire failure event to the list handler.
            f.listHandler
                    .onFailure(statusCode, headers, throwable, errorResponse);
        }
    }

    @Override
    public void onFinish() {
        // The dialog is dismissed without a null check, so progressDialog must be set before this
        // request is sent.
        f.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
        if (ApiErrorChecker.hasError(response)) {
            return;
        }

        // The "likeOrPost" flag in the private "facebook_pref" preferences makes the share request
        // fire once: the first successful like posts it and sets the flag, and later likes skip it
        // while the flag stays set.
        SharedPreferences p = f.getActivity().getSharedPreferences("facebook_pref", Context.MODE_PRIVATE);
        Boolean status = Boolean.valueOf(p.getBoolean("likeOrPost", false));
        if (!status) {
            BusProvider.getBus().post(new ShareRequest(SharePlatform.FACEBOOK,
                    ShareType.LOG, "Like or Post"));
            SharedPreferences.Editor edit = p.edit();
            edit.putBoolean("likeOrPost", true);
            edit.apply();
        }

        // Track user's action.
        if (thread.getMessage().isLiked()) {
            // The action name comes from the liked state before listHandler handles the reply: a
            // thread that is liked at this point is tracked as "unlike".
            CommunityApi.trackUserAction(f.getActivity(), "unlike");
        } else {
            CommunityApi.trackUserAction(f.getActivity(), "like");
        }

        // fire success event to the list handler.
        f.listHandler.onSuccess(statusCode, headers, response);
    }
}
