/*
 * Response handler for the sign-out request that reports the outcome to the user and logs the
 * fragment out on success. It extends ErrorResponseHandler, calls each super method first, and
 * dismisses the fragment's progress dialog in onFinish.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.ErrorResponseHandler;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.api.response.ResponseErrors;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;

import org.apache.http.Header;
import org.json.JSONObject;

class SignOutResponseHandler extends ErrorResponseHandler {
    final SettingFragment fragment;

    SignOutResponseHandler(SettingFragment fragment, Context context, Bundle arguments, ErrorDisplayMode mode) {
        super(context, arguments, mode);
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // A failure with a plain-text body always shows the sign-out error toast.
        super.onFailure(statusCode, headers, responseString, throwable);
        String message = this.fragment.getString(R.string.rocku_confirm_signout_message_error);
        Toast.makeText(this.fragment.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonResponse) {
        super.onFailure(statusCode, headers, throwable, jsonResponse);
        // When ResponseErrors rejects the body, its message is posted on the main thread through
        // the event bus with id 0, and no toast is shown.
        if (!ResponseErrors.isAcceptable(jsonResponse)) {
            String message = ResponseErrors.getErrorMessage(jsonResponse);
            BusProvider.getBus().postOnMain(new IdTitlePair(0, message));
        } else {
            // An acceptable body with status 404 is treated as a completed sign-out, giving the
            // success toast and a logout. Any other status shows the error toast.
            if (statusCode == 404) {
                String message = this.fragment.getString(R.string.rocku_confirm_signout_message_success);
                Toast.makeText(this.fragment.getContext(), message, Toast.LENGTH_SHORT).show();
                this.fragment.logout();
            } else {
                String message = this.fragment.getString(R.string.rocku_confirm_signout_message_error);
                Toast.makeText(this.fragment.getContext(), message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // This runs after both success and failure, so the dialog is closed whichever path ran.
        this.fragment.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
        super.onSuccess(statusCode, headers, json);
        // The toast and the logout are skipped when the fragment has no activity or its activity
        // is finishing.
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            String message = this.fragment.getString(R.string.rocku_confirm_signout_message_success);
            Toast.makeText(this.fragment.getContext(), message, Toast.LENGTH_SHORT).show();
            this.fragment.logout();
        }
    }
}
