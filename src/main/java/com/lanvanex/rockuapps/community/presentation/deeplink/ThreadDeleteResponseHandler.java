/*
 * Handles the server reply for a single thread. On success, the data object is saved locally in
 * the background, and the callback then runs on the UI thread. A JSON failure that ResponseErrors
 * rejects has its message posted on the bus. An accepted failure with error code 3002 shows the
 * rocku_thread_deleted_by_user toast and removes the local copy in the background. Unlike
 * CreateRoomResponseHandler, neither failure path calls the base class.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.ErrorResponseHandler;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.api.response.ResponseErrors;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;
import com.lanvanex.rockuapps.community.util.CommunityApi;
import com.lanvanex.rockuapps.community.util.RockuLog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ThreadDeleteResponseHandler extends ErrorResponseHandler {
    final DeepLinkHandler presenter;
    final Activity activity;
    final String ownerId;
    final Runnable callback;
    final String threadId;

    ThreadDeleteResponseHandler(DeepLinkHandler presenter, Context context, Bundle freeze, ErrorDisplayMode mode, Activity activity, String ownerId, Runnable callback, String threadId) {
        super(context, freeze, mode);
        this.presenter = presenter;
        this.activity = activity;
        this.ownerId = ownerId;
        this.callback = callback;
        this.threadId = threadId;
    }

    @Override
    public void onFailure(int status, Header[] headers, String message, Throwable t) {
        // Runs the callback on whichever thread delivers the failure, with no base-class error
        // display.
        if(callback != null)
            callback.run();
    }

    @Override
    public void onFailure(int status, Header[] headers, Throwable t, JSONObject info) {
        if(!ResponseErrors.isAcceptable(info)) {
            String msg = ResponseErrors.getErrorMessage(info);
            BusProvider.getBus().postOnMain(new IdTitlePair(0, msg));
        }
        else {
            try {
                // globalErr needs info to be present with a true error flag. The code is then read
                // only from the first entry of errors.
                boolean globalErr = info != null && info.has("error") && info.getBoolean("error");
                // Any other accepted error does nothing here, and the callback is not run.
                if(globalErr && info.getJSONArray("errors").getJSONObject(0).getInt("code") == 3002) {
                    String msg = activity.getResources().getString(R.string.rocku_thread_deleted_by_user);
                    Toast.makeText(activity, msg,  Toast.LENGTH_LONG).show();

                    CommunityRepository store = new CommunityRepository(activity);
                    CommunityApi.runInBackground(new DeleteThreadRunnable(this, store));
                }
            }
            catch(JSONException ex) {
                RockuLog.logDebug(ex.getMessage());
            }
        }
    }

    @Override
    public void onSuccess(int i, Header[] headers, JSONObject response) {
        try {
            // A reply without data is only logged, and the callback never runs.
            JSONObject thread = response.getJSONObject("data");
            CommunityRepository store = new CommunityRepository(activity);
            CommunityApi.runInBackground(new SaveThreadRunnable(this, store, thread));
        }
        catch(JSONException ex) {
            RockuLog.logDebug(ex.getMessage());
        }
    }
}
