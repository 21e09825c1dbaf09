/*
 * Handles a fetched page of board threads for a ThreadListFragment. The "data" array is saved to
 * the local CommunityRepository under the fragment's board id, then parsed and shown. Errors are
 * displayed through ErrorResponseHandler, and onFinish clears the loading indicators.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.ErrorResponseHandler;
import com.lanvanex.rockuapps.community.util.CommunityApi;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ThreadPageResponseHandler extends ErrorResponseHandler {
    final ThreadListFragment fragment;

    ThreadPageResponseHandler(ThreadListFragment fragment, Activity activity, Bundle extras, ErrorDisplayMode mode) {
        super(activity, extras, mode);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // A reply that arrives after the fragment is detached or its list is gone is dropped
        // without being stored.
        if (fragment.getActivity() == null || fragment.listView == null) {
            return;
        }
        try {
            // A missing or non-array "data" field throws JSONException, which skips both the save
            // and the display.
            JSONArray threads = response.getJSONArray("data");
            new CommunityRepository(fragment.getActivity()).upsertThreads(threads, String.valueOf(fragment.getBoardId()));
            fragment.showThreads(CommunityApi.parseMessages(fragment.getActivity(), threads));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        if (fragment.loading != null) {
            fragment.loading.setVisibility(View.GONE);
            fragment.swipeRefreshLayout.refreshComplete();
        }
    }
}
