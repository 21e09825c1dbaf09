/*
 * Applies the server's report-status check to one message's overflow menu. When "exist" is true,
 * the report item is disabled and relabelled as reported; any other reply enables it with the
 * normal label. Error bodies that are not acceptable are posted on the event bus, and onFinish
 * dismisses the fragment's progress dialog when there is one.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.content.Context;
import android.os.Bundle;

import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.ErrorResponseHandler;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.adapter.MessageViewHolder2;
import com.lanvanex.rockuapps.community.api.response.ResponseErrors;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Checks status of post report.
 */
class ReportStatusHandler extends ErrorResponseHandler {

    final ContentDetailFragment f;
    final MessageViewHolder2 h;

    ReportStatusHandler(final ContentDetailFragment fragment, final Context context,
            final Bundle lastSavedState, final ErrorDisplayMode mode, final MessageViewHolder2 holder) {
        super(context, lastSavedState, mode);
        this.f = fragment;
        this.h = holder;
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable error) {
        // Only the base handling runs; the menu keeps its current state.
        super.onFailure(statusCode, headers, responseString, error);
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);

        // An acceptable error body leaves the menu unchanged.
        if (!ResponseErrors.isAcceptable(errorResponse)) {
            String message = ResponseErrors.getErrorMessage(errorResponse);
            BusProvider.getBus().post(new IdTitlePair(0, message));
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();

        // The check covers a fragment that has no progress dialog at this point.
        if (f.progressDialog != null) {
            f.progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        // check if the activity is still available.
        if (f.getActivity() == null || f.getActivity().isFinishing()) {
            // Returns when the fragment is detached or its activity is finishing, because the menu
            // update needs a live activity and getString needs an attached fragment.
            return;
        }

        try {
            // A missing "exist" key counts as not reported, so {} enables the item.
            if (response.has("exist") && response.getBoolean("exist")) {
                // report already made
                h.moreMenu.getMenu().findItem(R.id.action_report).setEnabled(false);
                // A missing menu item or menu throws here; the catch below swallows it, and the
                // menu stays as far as it got.
                h.moreMenu.getMenu().findItem(R.id.action_report)
                        .setTitle(f.getString(R.string.rocku_reported_btn_content));
            } else {
                // no reports yet
                h.moreMenu.getMenu().findItem(R.id.action_report).setEnabled(true);
                // Same label lookup as above, with the normal report text.
                h.moreMenu.getMenu().findItem(R.id.action_report)
                        .setTitle(f.getString(R.string.rocku_report_btn_content));
            }
        } catch (Exception e) {
            // do nothing
        }
    }
}
