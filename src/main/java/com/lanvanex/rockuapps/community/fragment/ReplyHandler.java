/*
 * Handles the response to posting a comment on a thread or a reply to a message. Success resets
 * the compose area, reloads the messages, tracks the action, records history with the sent text
 * and then clears the input. An unacceptable JSON error is posted on the event bus. Other JSON
 * failures go to the fragment's thread or message error handling, chosen by isReply, with a toast
 * when that call returns true. Non-JSON failures show a server-error toast.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.ErrorResponseHandler;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.api.response.ResponseErrors;
import com.lanvanex.rockuapps.community.core.Comment;
import com.lanvanex.rockuapps.community.core.FeedItem;
import com.lanvanex.rockuapps.community.core.GameInfo;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;
import com.lanvanex.rockuapps.community.util.ApiErrorChecker;
import com.lanvanex.rockuapps.community.util.CommunityApi;

import org.apache.http.Header;
import org.json.JSONObject;

class ReplyHandler extends ErrorResponseHandler {
    final ContentDetailFragment fragment;
    /**
     * Chooses reply handling over comment handling, both in failure routing and in the tracked
     * action name.
     */
    final boolean isReply;
    final FeedItem comment;
    final int position;
    final Comment post;

    ReplyHandler(ContentDetailFragment fragment, Context context, Bundle args, ErrorDisplayMode mode, boolean isReply, FeedItem comment, Comment post, int position) {
        super(context, args, mode);
        this.fragment = fragment;
        this.isReply = isReply;
        this.comment = comment;
        this.post = post;
        this.position = position;
    }

    @Override
    public void onFinish() {
        if (fragment.getActivity() != null) {
            fragment.progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {

        if (!ResponseErrors.isAcceptable(response)) {
            final String error = ResponseErrors.getErrorMessage(response);

            BusProvider.getBus().post(new IdTitlePair(0, error));

        } else {

            // Only one of these two checks can run, as they test opposite isReply values.
            if (!isReply && fragment.handleThreadError(comment, response)) {
                Toast.makeText(fragment.getContext(), fragment.getString(R.string.rocku_loaderror_message), Toast.LENGTH_SHORT).show();
            }

            if (isReply && fragment.handleMessageError(post, position, response, fragment.getString(R.string.rocku_thread_not_exists_action_reply_title))) {
                Toast.makeText(fragment.getContext(), fragment.getString(R.string.rocku_loaderror_message), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        Toast.makeText(fragment.getContext(), fragment.getString(R.string.rocku_servererror_message), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

        // An error in the response, or an activity that is gone or finishing, leaves the compose
        // area and the typed text as they are.
        if (ApiErrorChecker.hasError(response) || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }

        fragment.hideKeyboard(fragment.inputMessage);
        // Clears the attached image preview, hides its container and re-enables the camera button
        // for the next post.
        fragment.attachImage.setImageDrawable(null);
        fragment.attachLayout.setVisibility(View.GONE);
        fragment.cameraButton.setEnabled(true);
        fragment.loadMessages(true);

        if (isReply) {
            CommunityApi.trackUserAction(fragment.getActivity(), "reply");
        } else {
            CommunityApi.trackUserAction(fragment.getActivity(), "comment");
        }

        GameInfo info = null;
        if (fragment.getArguments() != null && fragment.getArguments().getBundle("game") != null) {
            info = GameInfo.fromBundle(fragment.getArguments().getBundle("game"));
        }

        // History is recorded from the input field before it is cleared below, so moving the clear
        // above this call would record an empty text.
        CommunityApi.recordHistory(fragment.getActivity(), comment, info, fragment.inputMessage.getText().toString(),
                4);

        // Clear the input field
        fragment.inputMessage.setText("");
    }
}
