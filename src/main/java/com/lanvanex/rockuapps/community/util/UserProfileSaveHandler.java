/*
 * Saves the result of a profile update into myprefs, the same file AppPreferences reads. The
 * server reply decides only which keys to write. Name, icon_url and introduction come from the
 * reply, but gender, region, birthday, their public states and auto refollow come from the options
 * array and autoRefollowValue given by the caller. The progress dialog is dismissed on success and
 * on each failure except an unacceptable JSON error, which only posts its message on the bus.
 */
package com.lanvanex.rockuapps.community.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.ErrorResponseHandler;
import com.lanvanex.rockuapps.community.api.response.ResponseErrors;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class UserProfileSaveHandler extends ErrorResponseHandler {
    final Runnable onSuccessCallback;
    final Activity activity;
    final Runnable onFailureCallback;
    /**
     * Positional form values: index 1 is gender, 2 its public state, 3 region, 4 its public state,
     * 5 birthday and 6 its public state. Index 0 is not read here, so the array needs at least 7
     * entries.
     */
    final String[] options;
    final ProgressDialog progressDialog;
    final String autoRefollowValue;

    UserProfileSaveHandler(Context context, Bundle extras, ErrorDisplayMode errorDisplay, ProgressDialog progressDialog, Activity activity, String[] options, String autoRefollowValue, Runnable onSuccessCallback, Runnable onFailureCallback) {
        super(context, extras, errorDisplay);
        this.progressDialog = progressDialog;
        this.activity = activity;
        this.options = options;
        this.autoRefollowValue = autoRefollowValue;
        this.onSuccessCallback = onSuccessCallback;
        this.onFailureCallback = onFailureCallback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        progressDialog.dismiss();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        if (ResponseErrors.isAcceptable(response)) {
            // The dismiss comes before the base handling and the failure callback; the failure
            // callback must be non-null.
            progressDialog.dismiss();
            super.onFailure(statusCode, headers, throwable, response);
            onFailureCallback.run();
        } else {
            String message = ResponseErrors.getErrorMessage(response);
            BusProvider.getBus().post(new IdTitlePair(0, message));
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        progressDialog.dismiss();
        SharedPreferences profilePreferences = activity.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = profilePreferences.edit();
        try {
            // isNull is true for a missing key as well as for a JSON null, so absent fields keep
            // their previously stored values.
            if(!response.isNull("name")) {
                editor.putString("user_name", response.getString("name"));
            }
            if(!response.isNull("icon_url")) {
                editor.putString("user_icon_url", response.getString("icon_url"));
            }
            if(!response.isNull("introduction")) {
                editor.putString("introduction", response.getString("introduction"));
            }
            // Read before any check, so options needs at least two entries even when the reply has
            // no gender.
            String genderOption = options[1];
            if(!response.isNull("gender")) {
                editor.putString("gender", genderOption);
                // The public state is written only inside the gender branch. A reply with gender
                // but no public_state_of_gender writes gender from options[1] and leaves
                // private_gender as it was.
                if(!response.isNull("public_state_of_gender")) {
                    editor.putString("private_gender", options[2]);
                }
            }
            if(!response.isNull("region")) {
                editor.putString("region", options[3]);
                if(!response.isNull("public_state_of_region")) {
                    editor.putString("private_region", options[4]);
                }
            }
            if(!response.isNull("birthday")) {
                editor.putString("birthday", options[5]);
                if(!response.isNull("public_state_of_birthday")) {
                    editor.putString("private_birthday", options[6]);
                }
            }
            if(!response.isNull("allow_auto_refollow")) {
                editor.putString("auto_refollow", autoRefollowValue);
            }
        } catch (JSONException e) {
            // A failing getString stops the remaining puts, but the apply below still commits the
            // puts made before it.
            e.printStackTrace();
        }
        editor.apply();
        // The success callback is optional, unlike the failure callback.
        if(onSuccessCallback != null) {
            onSuccessCallback.run();
        }
    }
}
