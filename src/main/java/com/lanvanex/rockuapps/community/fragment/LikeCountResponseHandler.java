/*
 * Applies the like count from the server's reply to the list item at the fragment's selected
 * position.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.content.Context;
import android.os.Bundle;

import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.ErrorResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LikeCountResponseHandler extends ErrorResponseHandler {

    final ThreadListFragment f;

    LikeCountResponseHandler(final ThreadListFragment fragment, final Context context, final Bundle lastSavedState, final ErrorDisplayMode mode) {
        super(context, lastSavedState, mode);
        f = fragment;
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
        try {
            int value = response.getInt("like_num");
            // A selectedPosition of -1 skips the update. Otherwise the third argument is the
            // inverse of "is_delete": for example, {"like_num":5,"is_delete":false} sets the count
            // to 5 with true.
            if (f.selectedPosition != -1) {
                f.threadAdapter.getItemsAdapter()
                        .updateLikeCount(f.selectedPosition, value, !response.getBoolean("is_delete"));
            }
        } catch (JSONException e) {
            // A missing key only prints the trace and leaves the list as it was. Because
            // "like_num" is read before the position check, a reply without it fails even when
            // nothing is selected.
            e.printStackTrace();
        }
    }
}
