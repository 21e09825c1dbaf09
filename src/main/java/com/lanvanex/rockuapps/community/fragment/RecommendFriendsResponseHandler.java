/*
 * Handles the recommend_friends response for the tutorial fragment. On success it rebuilds the
 * fragment's friends list, which the adapter shares, and then notifies the adapter. On failure it
 * shows a toast or posts an error event on the bus.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.os.Handler;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lanvanex.rockuapps.community.api.response.ResponseErrors;
import com.lanvanex.rockuapps.community.modules.chat.FriendSearchItem2;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;
import com.lanvanex.rockuapps.community.util.ApiErrorChecker;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RecommendFriendsResponseHandler extends JsonHttpResponseHandler {

    final TutorialRecommendFriendsFragment fragment;

    RecommendFriendsResponseHandler(final TutorialRecommendFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // The loading flag is cleared before any check, so an API error or a detached fragment
        // still allows a new fetch.
        fragment.loading = false;
        if (ApiErrorChecker.hasError(response)) {
            return;
        }
        // The adapter of a fragment that is no longer attached must not be touched, so the
        // response is dropped.
        if (!fragment.isAttached()) {
            return;
        }
        try {
            JSONArray threads = response.getJSONArray("results");
            // An empty result refreshes the list but keeps the items already shown.
            if (threads.length() == 0) {
                fragment.adapter.notifyDataSetChanged();
                return;
            }
            // Both lists are cleared together; friendIds mirrors friends by user_id, so repeats in
            // one response are skipped, e.g. ids a, b, a give two rows.
            fragment.friends.clear();
            fragment.friendIds.clear();
            for (int i = 0; i < threads.length(); i++) {
                FriendSearchItem2 item = new FriendSearchItem2(threads.getJSONObject(i));
                String userId = threads.getJSONObject(i).getString("user_id");
                if (!fragment.friendIds.contains(userId)) {
                    fragment.friends.add(item);
                    fragment.friendIds.add(userId);
                }
            }
            fragment.adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        System.out.println(body);
        fragment.loading = false;
        // Posts the toast through a Handler on the callback's thread instead of showing it inline.
        new Handler().post(new ServerErrorToastRunnable(this));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        // Errors that are not acceptable go to the main-thread bus as an IdTitlePair with id 0 and
        // the server's message; the others get the generic load-error toast.
        if (!ResponseErrors.isAcceptable(response)) {
            String errorMessage = ResponseErrors.getErrorMessage(response);
            BusProvider.getBus().postOnMain(new IdTitlePair(0, errorMessage));
        } else {
            System.out.println(response);
            fragment.loading = false;
            new Handler().post(new LoadErrorToastRunnable(this));
        }
    }

    @Override
    public void onFinish() {

    }
}
