/*
 * Handles the reply to a friend request; the progress dialog is dismissed in onFinish. On success,
 * and only while the friendRequest flag in facebook_pref is unset, it posts a share log event,
 * notifies a TutorialActivity, and then sets the flag. It shows a dialog when following_status is
 * none, stores prefKey as true in request_friends when auto refollow is not allowed, and finally
 * posts the callback through the Handler. On a JSON failure it posts an unacceptable error's
 * message on the bus, shows the joined messages of an errors array in a dialog, or toasts a
 * generic load error.
 */
package com.lanvanex.rockuapps.community.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.TutorialActivity;
import com.lanvanex.rockuapps.community.api.response.ResponseErrors;
import com.lanvanex.rockuapps.community.fragment.ConfirmDialogFragment;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;
import com.lanvanex.rockuapps.community.presentation.ui.ShareRequest;
import com.lanvanex.rockuapps.community.presentation.ui.SharePlatform;
import com.lanvanex.rockuapps.community.presentation.ui.ShareType;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FriendRequestHandler extends JsonHttpResponseHandler {
    /**
     * Key written as true under request_friends when the server reports allow_auto_refollow as 0.
     */
    final String prefKey;
    final Activity activity;
    final Runnable callback;
    /**
     * Used to post both the error toast and the success callback, so neither runs on the thread
     * that delivers the response.
     */
    final Handler handler;
    final ProgressDialog progressDialog;
    FriendRequestHandler(Activity activity, String prefKey, Handler handler, Runnable callback, ProgressDialog progressDialog) {
        super();
        this.activity = activity;
        this.prefKey = prefKey;
        this.handler = handler;
        this.callback = callback;
        this.progressDialog = progressDialog;
    }
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        if (!ResponseErrors.isAcceptable(response)) {
            String message = ResponseErrors.getErrorMessage(response);
            BusProvider.getBus().post(new IdTitlePair(0, message));
        } else {
            try {
                if (response.has("errors")) {
                    JSONArray errorsArray = response.getJSONArray("errors");
                    // Each message gets a trailing newline, so two errors with messages a and b
                    // give a, newline, b, newline; entries without a message are skipped.
                    String errorMessage = "";
                    for (int idx = 0; idx < errorsArray.length(); idx++) {
                        // Each entry must be a JSON object for this cast to succeed.
                        JSONObject error = (JSONObject) errorsArray.get(idx);
                        if (error.has("message")) {
                            errorMessage += error.getString("message") + "\n";
                        }
                    }

                    // Requires the activity to be an AppCompatActivity; this dialog uses id 1,
                    // while the success-path dialog uses 0.
                    ConfirmDialogFragment.newInstance(null, 1, activity.getResources().getString(R.string.rocku_request_friend_failed_title),
                            errorMessage,
                            activity.getResources().getString(android.R.string.ok),
                            null, false).show((((android.support.v7.app.AppCompatActivity) activity).getSupportFragmentManager()),
                            "dialogFragment");
                } else {
                    // The raw response is printed to standard output before the toast is posted.
                    System.out.println(response);
                    handler.post(new FriendLoadErrorToastRunnable(this));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onFinish() {
        progressDialog.dismiss();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // A body flagged as an error skips everything here, so the callback is not posted;
        // onFinish still dismisses the dialog.
        if (ApiErrorChecker.hasError(response)) {
        } else {
            // Facebook連携
            SharedPreferences facebookPref = activity.getSharedPreferences("facebook_pref", Context.MODE_PRIVATE);
            // The flag is set to true just below, so the share log and the tutorial hook happen
            // only once for this preferences file.
            if (!facebookPref.getBoolean("friendRequest", false)) {
                BusProvider.getBus().post(new ShareRequest(SharePlatform.FACEBOOK, ShareType.LOG, "Send friend request"));
                if(activity instanceof TutorialActivity) {
                    ((TutorialActivity)activity).logFriendRequest();
                }
                SharedPreferences.Editor ed = facebookPref.edit();
                ed.putBoolean("friendRequest", true);
                ed.apply();
            }
            try {
                // A missing following_status throws JSONException, which also skips the auto
                // refollow check, but the callback below still runs because it is outside the try.
                String alreadySend = response.getString("following_status");
                if (alreadySend.equals("none")) {
                    // This request-failed dialog appears on the success path whenever
                    // following_status is none.
                    ConfirmDialogFragment.newInstance(null, 0, activity.getResources().getString(R.string.rocku_request_friend_failed_title),
                            activity.getResources().getString(R.string.rocku_request_friend_failed_text),
                            activity.getResources().getString(android.R.string.ok),
                            null, false).show((((android.support.v7.app.AppCompatActivity) activity).getSupportFragmentManager()), "dialogFragment");
                }
                int allowAutoRefollow = response.getInt("allow_auto_refollow");
                // Only 0 stores the key; any other value leaves an earlier stored true in place.
                if (allowAutoRefollow == 0) {
                    SharedPreferences prefs = activity.getSharedPreferences("request_friends", Context.MODE_PRIVATE);
                    SharedPreferences.Editor ed = prefs.edit();
                    ed.putBoolean(prefKey, true);
                    ed.apply();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Posted after the dialogs and preference writes, so it runs on the Handler's thread
            // once this method returns.
            handler.post(callback);
        }
    }
}
