/*
 * Handles a sync request's response while a progress dialog is showing. A text failure posts a
 * server-error toast through a Handler. A JSON failure either posts an unacceptable error's
 * message on the bus or posts a load-error toast. A successful body without an error flag starts
 * DataSyncRunnable in the background to delete that room's stored data. onFinish dismisses the
 * dialog and then runs the optional callback.
 */
package com.lanvanex.rockuapps.community.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.api.response.ResponseErrors;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;

import org.apache.http.Header;
import org.json.JSONObject;

final class DataSyncHandler extends JsonHttpResponseHandler {
    /**
     * Passed to each delete call in DataSyncRunnable, which reads it through this handler.
     */
    final String prefKey;
    final ProgressDialog progressDialog;
    final Activity activity;
    final Runnable callback;
    DataSyncHandler(Activity activity, String prefKey, ProgressDialog progressDialog, Runnable callback) {
        super();
        this.activity = activity;
        this.prefKey = prefKey;
        this.progressDialog = progressDialog;
        this.callback = callback;
    }
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        System.out.println(responseString);
        // new Handler() binds to the Looper of the thread that delivers this callback, so the
        // toast is posted to that thread.
        Handler handler = new Handler();
        handler.post(new ServerErrorToastRunnable(DataSyncHandler.this));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        if (!ResponseErrors.isAcceptable(response)) {
            String message = ResponseErrors.getErrorMessage(response);
            BusProvider.getBus().post(new IdTitlePair(0, message));
        } else {
            Handler handler = new Handler();
            handler.post(new HandlerLoadErrorToastRunnable(DataSyncHandler.this));
        }
    }

    @Override
    public void onFinish() {
        progressDialog.dismiss();
        if(callback != null) {
            callback.run();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // A body flagged as an error does nothing here; only onFinish's dismiss and callback
        // follow.
        if (ApiErrorChecker.hasError(response)) {
        } else {
            CommunityRepository store = new CommunityRepository(activity);
            CommunityApi.runInBackground(new DataSyncRunnable(DataSyncHandler.this, store));
        }
    }
}
