/*
 * Handles the response to liking or unliking a single comment in the message list. On success it
 * logs a one-time like-or-post share event, tracks a like or unlike action, and hands the returned
 * like count to the message adapter for the stored row position. Failures either post an error on
 * the event bus or ask the fragment to handle a message error. onFinish only dismisses the shared
 * progress dialog, without calling the superclass.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.ErrorResponseHandler;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.api.response.ResponseErrors;
import com.lanvanex.rockuapps.community.core.Comment;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;
import com.lanvanex.rockuapps.community.presentation.ui.ShareRequest;
import com.lanvanex.rockuapps.community.presentation.ui.SharePlatform;
import com.lanvanex.rockuapps.community.presentation.ui.ShareType;
import com.lanvanex.rockuapps.community.util.ApiErrorChecker;
import com.lanvanex.rockuapps.community.util.CommunityApi;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LikeCountHandler extends ErrorResponseHandler {

    final ContentDetailFragment fragment;
    final Comment post;
    final int position;

    LikeCountHandler(ContentDetailFragment fragment, Context context, Bundle bundle, ErrorDisplayMode mode, Comment post, int position) {
        super(context, bundle, mode);
        this.fragment = fragment;
        this.post = post;
        this.position = position;
    }

    @Override
    public void onFinish() {
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String string, Throwable throwable) {

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {

        if (!ResponseErrors.isAcceptable(response)) {
            final String error = ResponseErrors.getErrorMessage(response);

            BusProvider.getBus().post(new IdTitlePair(0, error));

        } else {
            fragment.handleMessageError(post, position, response, fragment.getString(R.string.rocku_comment_do_not_like_or_reply));
        }
    }

    @Override
    public void onSuccess(final int code, final Header[] headers, JSONObject response) {
        // Because && binds before ||, a non-null response carrying an error stops here, as does a
        // missing or finishing activity; a null response passes this check.
        if (response != null && ApiErrorChecker.hasError(response) || fragment.getActivity() == null
                || fragment.getActivity().isFinishing()) {
            return;
        }

        // The "likeOrPost" flag in the "facebook_pref" preferences is shared with LikeHandler, so
        // the share log fires once across both handlers.
        SharedPreferences preferences = fragment.getActivity().getSharedPreferences("facebook_pref", Context.MODE_PRIVATE);
        Boolean likeOrPost = preferences.getBoolean("likeOrPost", false);
        if (!likeOrPost) {
            //log the like or post event only once
            BusProvider.getBus().post(new ShareRequest(SharePlatform.FACEBOOK, ShareType.LOG, "Like or Post"));
            //mark that the like or post event has already been logged.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("likeOrPost", true);
            editor.apply();
        }

        // The action name comes from post.isLiked() as read at this point, before toggleLike runs
        // below.
        if (post.isLiked()) {
            //track 'unlike' action
            CommunityApi.trackUserAction(fragment.getActivity(), "unlike");
        } else {
            //track 'like' action
            CommunityApi.trackUserAction(fragment.getActivity(), "like");
        }

        try {
            // A response without an integer "like_num" only prints the stack trace and leaves the
            // row unchanged.
            int count = response.getInt("like_num");
            fragment.adapter.getMessageAdapter().toggleLike(count, position);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
