/*
 * Takes the recommend_friends response for ChatFriendSearchFragment. Every success and failure
 * callback clears loadingRecommend, so a later load can start. New people are appended to
 * gameFriendResults, and errors are shown either through the bus or as a toast.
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

class RecommendFriendsHandler extends JsonHttpResponseHandler {

    final ChatFriendSearchFragment owner;

    RecommendFriendsHandler(ChatFriendSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // The raw body is printed when the reply is not JSON, and the server-error toast is posted
        // through a Handler on the current thread's looper.
        System.out.println(responseString);

        owner.loadingRecommend = false;
        new Handler().post(new ServerErrorToast(this));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        System.out.println(errorResponse);

        owner.loadingRecommend = false;

        // A non-acceptable JSON error has its server message posted on the main thread as an
        // IdTitlePair with id 0; an acceptable one only gets the generic load-error toast.
        if (!ResponseErrors.isAcceptable(errorResponse)) {
            String message = ResponseErrors.getErrorMessage(errorResponse);
            BusProvider.getBus().postOnMain(new IdTitlePair(0, message));
        } else {
            new Handler().post(new LoadErrorToast(this));
        }
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        owner.loadingRecommend = false;

        // The result is dropped when the response carries an error flag, or when the fragment has
        // no activity or its activity is finishing.
        if (!ApiErrorChecker.hasError(response) && owner.getActivity() != null && !owner.getActivity().isFinishing()) {
            try {
                JSONArray array = response.getJSONArray("results");
                if (array.length() == 0) {
                    // An empty array still notifies the adapter, so the list redraws without new
                    // rows.
                    owner.gameFriendAdapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < array.length(); i++) {
                        FriendSearchItem2 fi = new FriendSearchItem2(array.getJSONObject(i));
                        // An item is added only if its user_id is not yet listed and recommendType
                        // still names the recommend tab. Example: results A and B with A already
                        // shown adds only B.
                        if (!owner.containsFriend(fi) && owner.recommendType.equalsIgnoreCase(owner.getResources().getString(R.string.rocku_find_friend_recommend_friends))) {
                            owner.gameFriendResults.add(fi);
                        }
                    }
                    owner.gameFriendAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
