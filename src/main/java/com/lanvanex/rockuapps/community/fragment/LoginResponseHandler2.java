/*
 * Response handler for the POST to /accounts/facebook that registerFacebookAccount sends. Each
 * outcome first calls the ErrorResponseHandler superclass, then clears the fragment's
 * loginInProgress flag so that another registration can start. Success passes the response and the
 * stored profile, id, token and dialog on to onServerLoginSuccess. Failures dismiss the dialog and
 * tell the user, either through a one-button dialog or through an event posted on the bus.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.ErrorResponseHandler;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.api.response.ResponseErrors;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;

import org.apache.http.Header;
import org.json.JSONObject;

class LoginResponseHandler2 extends ErrorResponseHandler {
    final OptionLoginFragment fragment;
    final ProgressDialog progressDialog;
    final Profile profile;
    final String id;
    final AccessToken accessToken;

    LoginResponseHandler2(OptionLoginFragment fragment, Context context, Bundle bundle, ErrorDisplayMode mode, ProgressDialog progressDialog, Profile profile, String id, AccessToken accessToken) {
        super(context, bundle, mode);
        this.fragment = fragment;
        this.progressDialog = progressDialog;
        this.profile = profile;
        this.id = id;
        this.accessToken = accessToken;
    }

    /**
     * Plain-text failure: it re-enables the buttons and always shows the generic server-error
     * message, whatever the status code.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        fragment.loginInProgress = false;
        progressDialog.dismiss();
        fragment.setButtonsClickable(true);
        ConfirmDialogFragment2 f = ConfirmDialogFragment2.newInstance(
                fragment.getString(R.string.rocku_confirm_title),
                fragment.getString(R.string.rocku_servererror_message),
                null,
                fragment.getString(android.R.string.ok)
        );
        f.show(fragment.fragmentManager, "CustomDialog");
    }

    /**
     * JSON failure: the dialog is dismissed first, then the error is routed by whether
     * ResponseErrors accepts it.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, error, errorResponse);
        fragment.loginInProgress = false;
        progressDialog.dismiss();
        // When ResponseErrors.isAcceptable rejects the error, its message is posted on the bus as
        // an IdTitlePair with id 0 and the buttons are not re-enabled here; otherwise a dialog is
        // shown locally.
        if (!ResponseErrors.isAcceptable(errorResponse)) {
            String errorMessage = ResponseErrors.getErrorMessage(errorResponse);
            IdTitlePair pair = new IdTitlePair(0, errorMessage);
            BusProvider.getBus().post(pair);
        } else {
            fragment.setButtonsClickable(true);
            String errorMessage = fragment.getString(R.string.rocku_loaderror_message);
            // Uses the message of the first entry in an errors array; for example
            // {"errors":[{"message":"X"}]} shows X, while an empty or malformed array falls back
            // to the generic load-error text.
            if (errorResponse != null && errorResponse.has("errors")) {
                try {
                    errorMessage = errorResponse.getJSONArray("errors")
                            .getJSONObject(0)
                            .getString("message");
                } catch (Exception e2) {
                    // do nothing
                }
            }

            ConfirmDialogFragment2 f = ConfirmDialogFragment2.newInstance(
                    fragment.getString(R.string.rocku_confirm_title),
                    errorMessage,
                    null,
                    fragment.getString(android.R.string.ok)
            );
            f.show(fragment.fragmentManager, "CustomDialog");
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // If the activity is gone or finishing, this returns before clearing loginInProgress, so
        // the flag stays true for this fragment instance.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }

        fragment.loginInProgress = false;
        fragment.onServerLoginSuccess(response, progressDialog, profile, id, accessToken);
    }
}
