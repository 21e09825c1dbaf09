/*
 * Handles the reply to a signup confirmation request. A successful reply carrying activation_state
 * updates the SessionStore, then either shows a not-yet-activated dialog or runs the success
 * callback. A failure either posts an error message on the event bus or shows a generic failure
 * dialog. onFinish dismisses the progress dialog after every request.
 */
package com.lanvanex.rockuapps.community.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.ErrorResponseHandler;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.core.AccountStatus;
import com.lanvanex.rockuapps.community.core.SessionStore;
import com.lanvanex.rockuapps.community.api.response.ResponseErrors;
import com.lanvanex.rockuapps.community.fragment.ConfirmDialogFragment2;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class SignupResponseHandler extends ErrorResponseHandler {
    final android.support.v7.app.AppCompatActivity activity;
    /**
     * When false, all dialogs are suppressed, but bus messages and the success callback still
     * happen.
     */
    final boolean showErrorDialog;
    final Runnable onSuccessCallback;
    final ProgressDialog progressDialog;

    SignupResponseHandler(Context context, Bundle arguments, ErrorDisplayMode errorDisplayMode, android.support.v7.app.AppCompatActivity activity, boolean showErrorDialog, Runnable onSuccessCallback, ProgressDialog progressDialog) {
        super(context, arguments, errorDisplayMode);
        this.activity = activity;
        this.showErrorDialog = showErrorDialog;
        this.onSuccessCallback = onSuccessCallback;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // A non-JSON failure never reaches the bus; without showErrorDialog it passes silently.
        if (showErrorDialog) {
            ConfirmDialogFragment2
                    .newInstance(activity.getString(R.string.rocku_confirm_title), activity.getString(R.string.rocku_signup_confirm_fail_text), null, activity.getString(android.R.string.ok))
                    .show(activity.getSupportFragmentManager(), "CustomDialog");
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // Errors that ResponseErrors does not accept go to the bus as an IdTitlePair with id 0;
        // accepted ones fall through to the dialog.
        if (!ResponseErrors.isAcceptable(errorResponse)) {
            String message = ResponseErrors.getErrorMessage(errorResponse);
            BusProvider.getBus().post(new IdTitlePair(0, message));
        } else if (showErrorDialog) {
            ConfirmDialogFragment2
                    .newInstance(activity.getString(R.string.rocku_confirm_title), activity.getString(R.string.rocku_signup_confirm_fail_text), null, activity.getString(android.R.string.ok))
                    .show(activity.getSupportFragmentManager(), "CustomDialog");
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Dismissed after the superclass's finish handling, on success and failure alike.
        progressDialog.dismiss();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            // Without activation_state, nothing is stored and neither a dialog nor the callback
            // runs.
            if (response.has("activation_state")) {
                // Enum.valueOf needs the exact constant name; any other value throws
                // IllegalArgumentException, which the JSONException catch does not cover.
                AccountStatus accountStatus = AccountStatus.valueOf(response.getString("activation_state"));
                SessionStore sessionStore = new SessionStore(activity);
                sessionStore.updateState(accountStatus);
                // A pending account stops here with a dialog; every other state is treated as
                // activated and runs the callback.
                if (accountStatus == AccountStatus.pending) {
                    if (showErrorDialog) {
                        ConfirmDialogFragment2
                                .newInstance(activity.getString(R.string.rocku_confirm_title), activity.getString(R.string.rocku_signup_confirm_not_activated_text), null, activity.getString(android.R.string.ok))
                                .show(activity.getSupportFragmentManager(), "CustomDialog");
                    }
                } else {
                    if (onSuccessCallback != null) onSuccessCallback.run();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
