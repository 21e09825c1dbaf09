/*
 * Takes the find_friends reply for ChatFriendSearchFragment. Every callback that reports a result
 * clears searching, so another search can start, and onFinish closes the progress dialog that
 * searchFriends opened. On success the search hits replace friendResults; errors end in a bus
 * message or a toast.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.api.response.ResponseErrors;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;
import com.lanvanex.rockuapps.community.util.ApiErrorChecker;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchResultHandler extends JsonHttpResponseHandler {

    final ChatFriendSearchFragment owner;
    final ProgressDialog dialog;

    SearchResultHandler(ChatFriendSearchFragment owner, ProgressDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        System.out.println(responseString);

        owner.searching = false;
        new Handler().post(new SearchServerErrorToast(this));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        System.out.println(errorResponse);

        owner.searching = false;

        // A non-acceptable JSON error has its server message posted on the main thread as an
        // IdTitlePair with id 0; an acceptable one only gets the load-error toast.
        if (!ResponseErrors.isAcceptable(errorResponse)) {
            String message = ResponseErrors.getErrorMessage(errorResponse);
            BusProvider.getBus().postOnMain(new IdTitlePair(0, message));
        } else {
            new Handler().post(new SearchLoadErrorToast(this));
        }
    }

    @Override
    public void onFinish() {
        // The loopj handler calls onFinish after both success and failure, so the dialog is closed
        // whatever the outcome.
        dialog.dismiss();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        owner.searching = false;

        if (!ApiErrorChecker.hasError(response)) {
            // Search results take over the screen, so the social hint views and the tab highlight
            // are cleared.
            owner.snsFriendListText.setVisibility(View.GONE);
            owner.searchSnsHint.setVisibility(View.GONE);
            owner.signInButton.setVisibility(View.GONE);

            owner.resetTabs();

            // Cleared before parsing so that each search replaces the earlier hits instead of
            // adding to them.
            owner.friendResults.clear();

            try {
                JSONArray array = response.getJSONArray("results");
                if (array.length() == 0) {
                    // Zero hits shows the not-found pane, and both adapters are notified so
                    // neither list keeps stale rows.
                    owner.showResultView(R.id.rocku_search_friends_not_found);

                    owner.gameFriendAdapter.notifyDataSetChanged();
                    owner.friendAdapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < array.length(); i++) {
                        FriendSearchItem fi = new FriendSearchItem(array.getJSONObject(i));
                        owner.friendResults.add(fi);
                    }
                    owner.friendAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
