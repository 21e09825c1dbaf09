/*
 * Handles replies to the game-friend list request by writing straight into
 * ChatFriendSearchFragment's fields. A successful reply updates the paging state, then either
 * shows the no-game-friend view with a guide button or appends new items to gameFriendResults and
 * refreshes its adapter. Failures clear the loading flag and either post an error title on the
 * event bus or queue a toast through a Handler.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.os.Handler;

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

class FriendListResponseHandler extends JsonHttpResponseHandler {
    final ChatFriendSearchFragment fragment;

    FriendListResponseHandler(ChatFriendSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int i, Header[] headers, JSONObject j) {
        // Cleared before any parsing so the fragment can request again even when the reply is an
        // API error or fails to parse.
        fragment.loadingMedia = false;
        if (!ApiErrorChecker.hasError(j)) {
            try {
                JSONObject responseInfo = j.getJSONObject("info");
                if (responseInfo != null) {
                    String currentPage = responseInfo.getString("current_page");
                    String totalPages = responseInfo.getString("total_pages");
                    // The next page to request is one past the current one: current_page "2" with
                    // total_pages "5" gives page 3 and maxPage 5.
                    fragment.page = Integer.parseInt(currentPage) + 1;
                    fragment.maxPage = Integer.parseInt(totalPages);
                }
                JSONArray results = j.getJSONArray("results");
                // An empty page returns before the adapter is notified, so rows already in the
                // list stay as they were.
                if (results.length() == 0) {
                    fragment.showResultView(R.id.rocku_find_friends_recommend_no_game_friend);
                    fragment.bindGuideButton();
                    return;
                }
                for (int it = 0; it < results.length(); it++) {
                    FriendSearchItem2 item = new FriendSearchItem2(results.getJSONObject(it));
                    // Items the fragment already holds are skipped, and none are added unless
                    // recommendType matches the game friends label, ignoring case.
                    if (!fragment.containsFriend(item) && fragment.recommendType.equalsIgnoreCase(fragment.getResources().getString(R.string.rocku_find_friend_game_friends))) {
                        fragment.gameFriendResults.add(item);
                    }
                }
                fragment.gameFriendAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject json) {
        System.out.println(json);
        fragment.loadingMedia = false;
        // Errors that are not acceptable carry their own message, posted with id 0; the rest fall
        // back to the generic load error toast.
        if (!ResponseErrors.isAcceptable(json)) {
            String message = ResponseErrors.getErrorMessage(json);
            BusProvider.getBus().post(new IdTitlePair(0, message));
        } else {
            new Handler().post(new LoadErrorToastTask(this));
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String json, Throwable t) {
        System.out.println(json);
        fragment.loadingMedia = false;
        new Handler().post(new ServerErrorToastTask(this));
    }

    @Override
    public void onFinish() {
    }
}
