/*
 * Handles the response to a like request and passes the new count and state to
 * ContentDetailFragment. Failures are left entirely to the base handler.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.content.Context;
import android.os.Bundle;

import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.ErrorResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LikeResponseHandler extends ErrorResponseHandler {
	final ContentDetailFragment fragment;

	LikeResponseHandler(final ContentDetailFragment fragment, Context context, Bundle cacheData, ErrorDisplayMode mode) {
		super(context, cacheData, mode);
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		// The result is dropped if the fragment is detached or its activity is finishing.
		if (fragment.getActivity() == null || this.fragment.getActivity().isFinishing()) {
			return;
		}

		try {
			int likeVal = response.getInt("like_num");
			// The liked state is the inverse of "is_delete". For example, is_delete true means the
			// like was removed, so liked is false. A missing field is printed, and then no update
			// is made.
			boolean liked = !response.getBoolean("is_delete");

			fragment.updateLikeState(likeVal, liked);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
