/*
 * Parses a JSON avatar-list response into rows of up to four image URLs, adds each row to the
 * given adapter, then runs a completion callback. The failure callbacks only defer to the base
 * handler and the finish hook does nothing, so only a successful, error-free response changes the
 * adapter or runs onDone.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.widget.ArrayAdapter;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lanvanex.rockuapps.community.util.ApiErrorChecker;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AvatarListJsonHandler extends JsonHttpResponseHandler {

    final SelectAvatarViewActivity activity;
    final ArrayAdapter adapter;
    final Runnable onDone;

    AvatarListJsonHandler(SelectAvatarViewActivity activity, ArrayAdapter adapter, Runnable onDone) {
        this.activity = activity;
        this.adapter = adapter;
        this.onDone = onDone;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // When ApiErrorChecker reports an error, nothing is added and onDone does not run.
        if (!ApiErrorChecker.hasError(response)) {
            try {
                JSONArray array = response.getJSONArray("data");
                ArrayList<String> list = null;
                for (int i = 0; i < array.length(); i++) {
                    // A new row starts at every fourth entry. Index 0 always opens the first row,
                    // so list is never null when it is used. Example: six entries give rows of
                    // four and two.
                    if (i % 4 == 0) {
                        list = new ArrayList<>();
                        adapter.add(list);
                    }
                    String url = array.getJSONObject(i).getString("url");
                    list.add(url);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This runs even after a JSONException, so the adapter may then hold only the rows
            // parsed before the bad entry.
            onDone.run();
        }
    }
}
