/*
 * Handles the server response that comes before a comment's options dialog is shown. On success it
 * reads the optional "exist" flag, picks one of three item lists and shows a dialog whose taps go
 * to CommentOptionsClickListener, which reads back this handler's fragment, post, position and
 * isReply fields. Failures either post an error message on the event bus or, for acceptable
 * errors, let the fragment handle a message error. onFinish dismisses the fragment's shared
 * progress dialog whenever one is present.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.ErrorResponseHandler;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.api.response.ResponseErrors;
import com.lanvanex.rockuapps.community.core.Comment;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;

import org.apache.http.Header;
import org.json.JSONObject;

class CommentOptionsHandler extends ErrorResponseHandler {

    final ContentDetailFragment fragment;
    /**
     * True when the comment is a reply; it selects the reply item list and makes item 1 delete
     * instead of report.
     */
    final boolean isReply;
    final Comment post;
    final int position;

    CommentOptionsHandler(ContentDetailFragment fragment, Context context, Bundle bundle, ErrorDisplayMode mode, boolean isReply, Comment post, int position) {
        super(context, bundle, mode);
        this.fragment = fragment;
        this.isReply = isReply;
        this.post = post;
        this.position = position;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
        super.onFailure(statusCode, headers, response, error);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject response) {
        super.onFailure(statusCode, headers, error, response);

        // Errors that ResponseErrors does not accept are shown through the bus with id 0;
        // acceptable ones go to the fragment only while it is added, because getString needs an
        // attached fragment.
        if (!ResponseErrors.isAcceptable(response)) {
            final String error_message = ResponseErrors.getErrorMessage(response);

            BusProvider.getBus().post(new IdTitlePair(0, error_message));

        } else if (fragment.isAdded()) {
            fragment.handleMessageError(post, position, response, fragment.getString(R.string.rocku_comment_do_not_like_or_reply));
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();

        if(fragment.progressDialog != null){
            fragment.progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        // The dialog needs a live activity, so a detached or finishing screen shows nothing.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }

        try {
            boolean exists = false;
            // A missing "exist" key counts as false.
            if (response.has("exist")) {
                exists = response.getBoolean("exist");
            }

            SpannableString reported = new SpannableString(fragment.getString(R.string.rocku_reported_btn_content));
            // The default list greys its index-1 entry; it is kept only when the comment is not a
            // reply and exist is true.
            reported.setSpan(new ForegroundColorSpan(Color.parseColor("#9D9FA2")), 0, reported.length(), 0);

            SpannableString[] actions = new SpannableString[3];

            actions[0] = new SpannableString(fragment.getString(R.string.rocku_show_user_profile));
            actions[1] = reported;
            actions[2] = new SpannableString(fragment.getString(android.R.string.cancel));

            // For a reply, or when exist is false, the resource list replaces the default entirely
            // and carries no colour span.
            if (isReply) {
                actions = fragment.toSpannableArray(fragment.getResources().getStringArray(R.array.message_pop_action_root));

            } else if (!exists) {
                actions = fragment.toSpannableArray(fragment.getResources().getStringArray(R.array.message_pop_action_not_root));
            }

            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(fragment.getActivity());
            builder.setItems(actions, new CommentOptionsClickListener(this, exists));
            builder.setTitle(String.format(fragment.getString(R.string.rocku_thread_title), post.getUserName()));
            builder.show();

        } catch (Exception e) {
            //Discard error
        }
    }

}
