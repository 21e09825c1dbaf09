/*
 * Handles the HTTP reply to the account reservation sent by SignUpFragment.submitEmail. On success
 * it stores a pending UserAccount built from the reply and the entered email, then runs the
 * follow-up callback; on failure it shows a confirm dialog with the server's first error message
 * or a generic sign-up failure text, or posts a bus event instead. onFinish closes the progress
 * dialog the caller opened, so the spinner goes away on every outcome.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.ErrorResponseHandler;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.api.response.ResponseErrors;
import com.lanvanex.rockuapps.community.core.AccountStatus;
import com.lanvanex.rockuapps.community.core.SessionStore;
import com.lanvanex.rockuapps.community.core.UserAccount;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;
import com.lanvanex.rockuapps.community.util.CommunityApi;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ReservationResponseHandler extends ErrorResponseHandler {

    final SignUpFragment owner;
    final android.support.v7.app.AppCompatActivity activity;
    final String email;
    /**
     * Next step run after success or a 201 reply; may be null, in which case nothing follows.
     */
    final Runnable callback;
    /**
     * Already showing when the handler is built; dismissed only in onFinish.
     */
    final ProgressDialog progressDialog;

    ReservationResponseHandler(SignUpFragment signUpFragment, final Context context, final Bundle bundle,
                                      final ErrorDisplayMode errorDisplayMode, android.support.v7.app.AppCompatActivity actionBarProvider,
                                      String email, Runnable callback, ProgressDialog progressDialog) {
        super(context, bundle, errorDisplayMode);

        this.owner = signUpFragment;
        this.activity = actionBarProvider;
        this.email = email;
        this.callback = callback;
        this.progressDialog = progressDialog;
    }

    /**
     * For a 201 the callback runs just as in onSuccess but no session is saved; a null body with
     * any other status shows nothing. Other bodies are parsed as {"errors":[{"message":...}]}.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // A 201 Created reported here still counts as success.
        if (statusCode == 201) {
            if (callback != null) {
                callback.run();
            }
        } else if (responseString != null) {
            try {
                JSONObject errorBlock = new JSONObject(responseString);
                JSONArray array = errorBlock.getJSONArray("errors");
                // Only the first error object is read; a missing "errors" key or an empty array
                // throws JSONException and ends in the generic dialog below.
                JSONObject obj = array.getJSONObject(0);
                boolean hasError = obj.has("message");
                ConfirmDialogFragment2 confirmDialog;

                // A first error without a "message" key falls back to the generic sign-up failure
                // text.
                if (hasError) {
                    confirmDialog = ConfirmDialogFragment2.newInstance(
                            this.activity.getString(R.string.rocku_confirm_title),
                            obj.getString("message"),
                            null,
                            this.activity.getString(android.R.string.ok)
                    );
                } else {
                    confirmDialog = ConfirmDialogFragment2.newInstance(
                            this.activity.getString(R.string.rocku_confirm_title),
                            this.activity.getString(R.string.rocku_signup_fail_text),
                            null,
                            this.activity.getString(android.R.string.ok)
                    );
                }

                confirmDialog.show(this.owner.getFragmentManager(), "CustomDialog");
            } catch (JSONException e) {
                e.printStackTrace();

                ConfirmDialogFragment2 confirmDialog = ConfirmDialogFragment2.newInstance(
                        this.activity.getString(R.string.rocku_confirm_title),
                        this.activity.getString(R.string.rocku_signup_fail_text),
                        null,
                            this.activity.getString(android.R.string.ok)
                );

                confirmDialog.show(this.owner.getFragmentManager(), "CustomDialog");
            }
        }
    }

    /**
     * When ResponseErrors does not accept the body, its message goes out on the event bus as an
     * IdTitlePair with id 0 and no dialog is shown here.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        if (!ResponseErrors.isAcceptable(errorResponse)) {
            String errorMessage = ResponseErrors.getErrorMessage(errorResponse);
            IdTitlePair pair = new IdTitlePair(0,errorMessage);
            BusProvider.getBus().post(pair);
        } else {
            try {
                // Unlike the string overload, an error object without "message" throws here and
                // lands in the catch, which shows the same generic failure dialog.
                if (errorResponse != null) {
                    JSONArray array = errorResponse.getJSONArray("errors");
                    JSONObject obj = array.getJSONObject(0);
                    ConfirmDialogFragment2 confirmDialog = ConfirmDialogFragment2.newInstance(
                            this.activity.getString(R.string.rocku_confirm_title),
                            obj.getString("message"),
                            null,
                            this.activity.getString(android.R.string.ok)
                    );

                    confirmDialog.show(this.owner.getFragmentManager(), "CustomDialog");
                } else {
                    ConfirmDialogFragment2 confirmDialog = ConfirmDialogFragment2.newInstance(
                            this.activity.getString(R.string.rocku_confirm_title),
                            this.activity.getString(R.string.rocku_signup_fail_text),
                            null,
                            this.activity.getString(android.R.string.ok));

                    confirmDialog.show(this.owner.getFragmentManager(), "CustomDialog");
                }
            } catch (JSONException e) {
                ConfirmDialogFragment2 confirmDialog = ConfirmDialogFragment2.newInstance(
                        this.activity.getString(R.string.rocku_confirm_title),
                        this.activity.getString(R.string.rocku_signup_fail_text),
                        null,
                        this.activity.getString(android.R.string.ok));

                confirmDialog.show(this.owner.getFragmentManager(), "CustomDialog");
                e.printStackTrace();
            }
        }
    }

    /**
     * Dismissing here rather than in each branch covers success, both failure overloads and the
     * 201 case alike.
     */
    @Override
    public void onFinish() {
        super.onFinish();
        this.progressDialog.dismiss();
    }

    /**
     * Builds the account from "user_id" and "expired_at" in the reply, the push user id and the
     * entered email, with a null fourth value and status pending, and saves it through
     * SessionStore.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            UserAccount account = new UserAccount(
                    response.getString("user_id"),
                    CommunityApi.getPushUserId(this.activity),
                    this.email,
                    null,
                    AccountStatus.pending,
                    response.getLong("expired_at")
            );

            SessionStore sessionStore = new SessionStore(this.activity);
            sessionStore.saveSession(account);
        } catch (JSONException e) {
            // A missing key skips saving, but the callback below still runs, so the flow moves on
            // without a stored session.
            e.printStackTrace();
        }

        if (callback != null) {
            callback.run();
        }
    }
}
