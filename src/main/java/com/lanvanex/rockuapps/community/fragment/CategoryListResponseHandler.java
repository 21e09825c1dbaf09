/*
 * Handles the board-list reply for CategoryFragment: a good reply's "data" array goes to
 * loadBoards with the fragment's "preview" flag, while any failure hides the spinner and ends
 * pull-to-refresh.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.ErrorResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class CategoryListResponseHandler extends ErrorResponseHandler {
    final CategoryFragment fragment;

    CategoryListResponseHandler(CategoryFragment fragment, Activity activity, Bundle extras, ErrorDisplayMode mode) {
        super(activity, extras, mode);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        if (fragment.getActivity() == null) {
            return;
        }
        try {
            // A missing or non-array "data" throws here and is treated like a failure; on success
            // this handler leaves the spinner up.
            fragment.loadBoards(response.getJSONArray("data"), fragment.getArguments().getBoolean("preview"));
        } catch (JSONException e) {
            hideLoading();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // super runs first, so ErrorResponseHandler's own failure handling is kept.
        super.onFailure(statusCode, headers, responseString, throwable);
        hideLoading();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        hideLoading();
    }

    private void hideLoading() {
        // Skipped when the view was never built, since loading is then null.
        if (fragment.loading != null) {
            fragment.loading.setVisibility(View.GONE);
            fragment.swipeRefreshLayout.refreshComplete();
        }
    }
}
