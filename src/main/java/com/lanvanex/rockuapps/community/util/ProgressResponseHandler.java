/*
 * Reports the result of a request made while a progress dialog is showing. onSuccess or onFailure
 * runs depending on the outcome, and onFinish closes the dialog and clears
 * CommunityApi.mediaUploadInProgress.
 */
package com.lanvanex.rockuapps.community.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.ErrorResponseHandler;
import com.lanvanex.rockuapps.community.api.response.ResponseErrors;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;

import org.apache.http.Header;
import org.json.JSONObject;

final class ProgressResponseHandler extends ErrorResponseHandler {
    final Runnable onSuccess;
    final ProgressDialog progressDialog;
    final Runnable onFailure;

    ProgressResponseHandler(Context context, Bundle extras, ErrorDisplayMode errorDisplay, Runnable onSuccess, ProgressDialog progressDialog, Runnable onFailure) {
        super(context, extras, errorDisplay);
        this.onSuccess = onSuccess;
        this.progressDialog = progressDialog;
        this.onFailure = onFailure;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        if (onFailure != null) onFailure.run();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        super.onFailure(statusCode, headers, throwable, response);
        // An unaccepted error is posted on the bus as an IdTitlePair with id 0, and onFailure is
        // then skipped. An accepted error runs onFailure instead.
        if (!ResponseErrors.isAcceptable(response)) {
            String message = ResponseErrors.getErrorMessage(response);
            BusProvider.getBus().post(new IdTitlePair(0, message));
        } else if (onFailure != null) {
            onFailure.run();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // An error reported in a success body is treated as a failure. At most one of the two
        // runnables runs, and either one may be null.
        if (ApiErrorChecker.hasError(response)) {
            if (onFailure != null) onFailure.run();
        } else if (onSuccess != null) {
            onSuccess.run();
        }
    }

    @Override
    public void onFinish() {
        // Runs after success or failure, so the dialog closes and the upload flag resets whatever
        // the outcome.
        progressDialog.dismiss();
        CommunityApi.mediaUploadInProgress = false;
    }
}
