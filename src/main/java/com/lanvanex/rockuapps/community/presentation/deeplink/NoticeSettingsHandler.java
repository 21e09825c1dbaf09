package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.ErrorResponseHandler;
import com.lanvanex.rockuapps.community.api.response.ResponseErrors;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;
import com.lanvanex.rockuapps.community.util.RockuLog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the notification settings reply and mirrors its four flags into preferences.
 */
class NoticeSettingsHandler extends ErrorResponseHandler {
    final NotificationSettingsPresenter parent;

    final SharedPreferences preferences;

    NoticeSettingsHandler(NotificationSettingsPresenter parent, Context context, Bundle params, ErrorDisplayMode mode, SharedPreferences preferences) {
        super(context, params, mode);

        this.parent = parent;

        this.preferences = preferences;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, e, errorResponse);

        // Errors that ResponseErrors accepts stay silent. For any other error the message is
        // posted on the main thread with id 0.
        if (!ResponseErrors.isAcceptable(errorResponse)) {
            String errorMessage = ResponseErrors.getErrorMessage(errorResponse);

            IdTitlePair pair = new IdTitlePair(0, errorMessage);
            BusProvider.getBus().postOnMain(pair);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // All four values are read before the editor opens. A missing key throws first, so the
        // stored flags stay as they were.
        try {
            // A flag is true only when the server value equals
            // NotificationSettingsPresenter.DEFAULT_VALUE. Any other number reads as false.
            boolean notice_comment = response.getInt("allow_notice_comment") == NotificationSettingsPresenter.DEFAULT_VALUE;
            boolean notice_like = response.getInt("allow_notice_like") == NotificationSettingsPresenter.DEFAULT_VALUE;
            boolean notice_reply = response.getInt("allow_notice_reply") == NotificationSettingsPresenter.DEFAULT_VALUE;
            boolean notice_chat_messages = response.getInt("allow_notice_chat_messages") == NotificationSettingsPresenter.DEFAULT_VALUE;

            SharedPreferences.Editor editor = preferences.edit();

            {
                editor.putBoolean("allow_notice_comment", notice_comment);
                editor.putBoolean("allow_notice_like", notice_like);
                editor.putBoolean("allow_notice_reply", notice_reply);
                editor.putBoolean("allow_notice_chat_messages", notice_chat_messages);
            }

            // apply writes all four flags together, in the background.
            editor.apply();

        } catch (JSONException e) {
            RockuLog.logDebug("e:" + e.getMessage());
        }
    }
}
