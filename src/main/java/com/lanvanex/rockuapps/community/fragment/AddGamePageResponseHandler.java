/*
 * Turns the server's game list reply into GameInfo objects for AddGamePageFragment and hides its
 * spinner when the request ends.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.ErrorResponseHandler;
import com.lanvanex.rockuapps.community.core.GameInfo;
import com.lanvanex.rockuapps.community.util.RockuLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AddGamePageResponseHandler extends ErrorResponseHandler {
    final AddGamePageFragment fragment;

    AddGamePageResponseHandler(AddGamePageFragment fragment, Activity activity, Bundle extras, ErrorDisplayMode mode) {
        super(activity, extras, mode);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // Drops the reply if the fragment was detached or its view never built, since showGames
        // would touch a missing activity or ListView.
        if (fragment.getActivity() == null || fragment.listView == null) {
            return;
        }
        List<GameInfo> games = new ArrayList<>();
        // optJSONArray gives null for a missing or non-array "data", so the loop is skipped and an
        // empty list is shown.
        JSONArray array = response.optJSONArray("data");
        for (int i = 0; array != null && i < array.length(); i++) {
            try {
                JSONObject object = array.getJSONObject(i);
                games.add(new GameInfo(object.getInt("id"),
                        object.getString("title"),
                        object.getString("app_package"),
                        object.getString("description"),
                        object.getString("icon_url"),
                        object.getBoolean("official"),
                        object.getInt("followers_count"),
                        object.getBoolean("enable_rewards"),
                        object.getString("app_url"),
                        object.getBoolean("followed")));
            } catch (JSONException e) {
                // A bad element is logged and skipped, and the rest of the list still loads.
                RockuLog.logError("parser fail: " + e.getMessage());
            }
        }
        fragment.showGames(games);
    }

    @Override
    public void onFinish() {
        // onFinish follows success and failure alike, so the spinner hides either way; the null
        // check covers a view that was never created.
        if (fragment.loading != null) {
            fragment.loading.setVisibility(View.GONE);
        }
    }
}
