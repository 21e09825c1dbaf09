/*
 * Handles the response to the profile update request. On success it copies the returned user
 * fields into the "myprefs" preferences and reports success to the callback. On failure it shows
 * or posts the error and reports failure. The progress dialog passed in is dismissed in onFinish,
 * which runs after either outcome.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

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
import org.json.JSONObject;

class ProfileSaveHandler extends ErrorResponseHandler {
    final Context context;
    final ProgressDialog progress;
    final ProfileUpdateCallback callback;

    ProfileSaveHandler(Context context, Bundle extras, ErrorDisplayMode mode, ProgressDialog progress, ProfileUpdateCallback callback) {
        super(context, extras, mode);
        this.context = context;
        this.progress = progress;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        callback.onFailure();
    }

    /**
     * Errors that ResponseErrors accepts go to the base handler's display. Any other error body is
     * posted on the bus as an IdTitlePair with id 0 and the server's message. The callback is told
     * of the failure in both cases.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        if (ResponseErrors.isAcceptable(response)) {
            super.onFailure(statusCode, headers, throwable, response);
        } else {
            BusProvider.getBus().post(new IdTitlePair(0, ResponseErrors.getErrorMessage(response)));
        }
        callback.onFailure();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        progress.dismiss();
    }

    /**
     * Each pair maps a response key to a preference key. A key that is absent or null in the
     * response leaves the stored value as it was rather than clearing it.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject user) {
        SharedPreferences.Editor editor = context.getSharedPreferences("myprefs", Context.MODE_PRIVATE).edit();
        String[][] keys = {{"name", "user_name"}, {"icon_url", "user_icon_url"}, {"introduction", "introduction"},
                {"region", "region"}, {"public_state_of_region", "private_region"}, {"birthday", "birthday"},
                {"public_state_of_birthday", "private_birthday"}, {"public_state_of_gender", "private_gender"},
                {"allow_auto_refollow", "auto_refollow"}};
        for (String[] key : keys) {
            if (!user.isNull(key[0])) {
                editor.putString(key[1], user.optString(key[0]));
            }
        }
        // Codes "1" and "2" are stored as "Male" and "Female". Any other code leaves the stored
        // gender unchanged.
        String gender = user.optString("gender");
        if (gender.equals("1")) {
            editor.putString("gender", "Male");
        } else if (gender.equals("2")) {
            editor.putString("gender", "Female");
        }
        // apply updates the in-memory preferences at once, so code run by the callback reads the
        // new values.
        editor.apply();
        callback.onSuccess();
    }
}
