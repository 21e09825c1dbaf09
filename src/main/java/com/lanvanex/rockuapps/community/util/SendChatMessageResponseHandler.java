/*
 * Tracks an image message upload and its result. Upload progress is written into the
 * ImageMessageData. A successful body sets the room key on the UploadCallback and marks it as
 * succeeded. onFinish then enables the post view again and runs the callbacks.
 */
package com.lanvanex.rockuapps.community.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lanvanex.rockuapps.community.ErrorDisplay;
import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.ErrorResponseHandler;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.api.response.ResponseErrors;
import com.lanvanex.rockuapps.community.modules.chat.ImageMessageData;
import com.lanvanex.rockuapps.community.modules.chat.UploadCallback;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class SendChatMessageResponseHandler extends ErrorResponseHandler {
    final Activity activity;
    final UploadCallback uploadCallback;
    final ImageMessageData message;
    final Runnable callback;

    SendChatMessageResponseHandler(Context context, Bundle extras, ErrorDisplayMode errorDisplay, Activity activity, UploadCallback uploadCallback, ImageMessageData message, Runnable callback) {
        super(context, extras, errorDisplay);
        this.activity = activity;
        this.uploadCallback = uploadCallback;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        // Both byte counts are narrowed to int, so totals above 2^31-1 bytes do not fit.
        message.progress = (int) bytesWritten;
        message.maxProgress = (int) totalSize;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        super.onFailure(statusCode, headers, throwable, response);
        if (!ResponseErrors.isAcceptable(response)) {
            String message = ResponseErrors.getErrorMessage(response);
            BusProvider.getBus().post(new IdTitlePair(0, message));
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        ErrorDisplay.clearErrors(activity);
        // If the body reports an error, or data.id is missing, setSucceeded is never called, and
        // uploadCallback runs only from onFinish.
        if (ApiErrorChecker.hasError(response)) {
            return;
        }
        try {
            // The room key is the id field of the response's data object.
            uploadCallback.setRoomKey(response.getJSONObject("data").getString("id"));
            uploadCallback.setSucceeded(true);
            uploadCallback.run();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        // Runs after success or failure. The post view, when present, is enabled again.
        // uploadCallback runs here even if onSuccess already ran it, and the optional callback
        // runs last.
        View post = activity.findViewById(R.id.chat_post);
        if (post != null) {
            post.setEnabled(true);
        }
        uploadCallback.run();
        if (callback != null) {
            callback.run();
        }
    }
}
