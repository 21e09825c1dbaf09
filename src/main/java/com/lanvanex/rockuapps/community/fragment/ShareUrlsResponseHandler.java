/*
 * Handles a JSON reply for WriteThreadDialogFragment. It closes the progress dialog and reports
 * errors as toasts. On success it reads the share links and passes them to whichever of the
 * Facebook and Twitter steps the user enabled, then closes the write dialog.
 */
package com.lanvanex.rockuapps.community.fragment;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.core.ShareUrls;
import com.lanvanex.rockuapps.community.util.ApiErrorChecker;
import com.lanvanex.rockuapps.community.util.CommunityApi;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ShareUrlsResponseHandler extends JsonHttpResponseHandler {
    final WriteThreadDialogFragment fragment;

    ShareUrlsResponseHandler(WriteThreadDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // Every path closes the progress dialog first, even when the fragment has already
        // detached.
        fragment.progressDialog.dismiss();
        if (fragment.getActivity() == null) {
            return;
        }
        // A reply flagged as an error shows the server-error toast and returns, leaving the write
        // dialog open.
        if (ApiErrorChecker.hasError(response)) {
            fragment.showToast(fragment.getString(R.string.rocku_servererror_message));
            return;
        }
        try {
            // The thread object is read from a "data" wrapper when present, else from the
            // top-level object.
            JSONObject thread = response.has("data") ? response.getJSONObject("data") : response;
            // Without "share_urls" nothing is shared, but the dialog still closes below.
            if (thread.has("share_urls")) {
                ShareUrls shareUrls = CommunityApi.parseShareUrls(thread.getJSONObject("share_urls"));
                // Both flags may be set, in which case Facebook is called first and then Twitter.
                if (fragment.facebookShareEnabled) {
                    fragment.shareToFacebook(shareUrls.getFacebookUrl());
                }
                if (fragment.twitterShareEnabled) {
                    fragment.postTweet(shareUrls.getTwitterUrl());
                }
            }
        } catch (JSONException e) {
            // A malformed share object is only logged, and execution still reaches the dismiss
            // below.
            e.printStackTrace();
        }
        fragment.dismiss();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        fragment.progressDialog.dismiss();
        if (fragment.getActivity() != null) {
            fragment.showToast(fragment.getString(R.string.rocku_servererror_message));
        }
    }

    /**
     * A JSON error body shows the load-error message, while a plain-text failure above shows the
     * server-error message.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        fragment.progressDialog.dismiss();
        if (fragment.getActivity() != null) {
            fragment.showToast(fragment.getString(R.string.rocku_loaderror_message));
        }
    }
}
