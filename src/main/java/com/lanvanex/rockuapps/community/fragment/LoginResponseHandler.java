/*
 * Receives the HTTP result of attemptLogin's "/sessions" POST, and each override first runs
 * ErrorResponseHandler's version. Success hands the JSON and the same progress dialog to
 * handleLoginResponse. Every failure closes the dialog; except for a JSON error that
 * ResponseErrors does not accept, it also resets the fragment's login state, shows a
 * ConfirmDialogFragment2 with only an OK button and empties the password field.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.ErrorResponseHandler;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.api.response.ResponseErrors;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;

import org.apache.http.Header;
import org.json.JSONObject;

class LoginResponseHandler extends ErrorResponseHandler {

    final EmailLoginFragment fragment;
    final ProgressDialog dialog;

    LoginResponseHandler(EmailLoginFragment fragment, Context context, Bundle parameter, ErrorDisplayMode errorDisplayMode, ProgressDialog dialog) {
        super(context, parameter, errorDisplayMode);
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        dialog.dismiss();
        fragment.loginInProgress = false;
        fragment.setButtonsClickable(true);

        String message =fragment.getString(R.string.rocku_servererror_message);
        ConfirmDialogFragment2 confirmDialog =
                ConfirmDialogFragment2.newInstance(fragment.getString(R.string.rocku_confirm_title), message, null, fragment.getString(android.R.string.ok));
        confirmDialog.show(fragment.getFragmentManager(), "CustomDialog");
        fragment.passwordEdit.setText("");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        super.onFailure(statusCode, headers, throwable, response);
        dialog.dismiss();
        // Unaccepted errors are sent on the main thread as an IdTitlePair with id 0 and
        // ResponseErrors' message; the fragment's fields and buttons are not touched on this
        // branch.
        if (!ResponseErrors.isAcceptable(response)) {
            final String message = ResponseErrors.getErrorMessage(response);
            BusProvider.getBus().postOnMain(new IdTitlePair(0, message));
        } else {
            fragment.loginInProgress = false;
            fragment.setButtonsClickable(true);

            String message =fragment.getString(R.string.rocku_loaderror_message);
            // Example: {"errors":[{"message":"Wrong password"}]} shows "Wrong password". A missing
            // array, an empty array or a missing key throws, and the default load-error text is
            // kept.
            if (response != null && response.has("errors")) {
                try {
                    message = response.getJSONArray("errors").getJSONObject(0).getString("message");
                } catch (Exception e) {

                }
            }
            ConfirmDialogFragment2 confirmDialog =
                    ConfirmDialogFragment2.newInstance(fragment.getString(R.string.rocku_confirm_title), message, null, fragment.getString(android.R.string.ok));
            confirmDialog.show(fragment.getFragmentManager(), "CustomDialog");
            fragment.passwordEdit.setText("");
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // Stops when the fragment is detached or its activity is finishing, before loginInProgress
        // is reset or the response is handled.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) return;
        fragment.loginInProgress = false;
        fragment.handleLoginResponse(response, dialog);

    }
}
