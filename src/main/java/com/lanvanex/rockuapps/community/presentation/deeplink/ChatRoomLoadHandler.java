/*
 * Handles the HTTP response for one chat room fetch. On success it clears the shown errors and
 * hands the room's data object to a background task, which saves it and then runs the completion
 * callback on the UI thread. A JSON failure is handled in one of three ways: the error message is
 * posted on the bus, a toast is shown for error code 11001, or the base class handles it. JSON
 * parse problems on either path are only written to the debug log.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.ErrorDisplay;
import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.ErrorResponseHandler;
import com.lanvanex.rockuapps.community.api.response.ResponseErrors;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;
import com.lanvanex.rockuapps.community.util.CommunityApi;
import com.lanvanex.rockuapps.community.util.RockuLog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ChatRoomLoadHandler extends ErrorResponseHandler {

    final DeepLinkHandler owner;
    final Activity activity;
    /**
     * ChatRoomStoreTask reads this and activity directly, so both stay package-visible.
     */
    final Runnable onDone;


    ChatRoomLoadHandler(final DeepLinkHandler owner,
                        final Context context,
                        final Bundle savedState,
                        final ErrorDisplayMode errorDisplayMode,
                        final Activity activity,
                        final Runnable onDone
                        ){
        super(context, savedState, errorDisplayMode);

        this.owner = owner;
        this.activity = activity;
        this.onDone = onDone;
    }


    @Override
    public void onFailure(
            final int statusCode,
            final Header[] headers,
            final String responseString,
            final Throwable throwable
    ){
        // Failures with a string body get the base class handling unchanged.
        super.onFailure(statusCode, headers, responseString, throwable);
    }

    @Override
    public void onFailure(
            final int statusCode,
            final Header[] headers,
            final Throwable throwable,
            final JSONObject response
    ){

        // When ResponseErrors does not accept the response, its error message is posted as an
        // IdTitlePair with id 0, and the base handling is skipped.
        if (!ResponseErrors.isAcceptable(response)){

           final String message = ResponseErrors.getErrorMessage(response);
            BusProvider.getBus().postOnMain(new IdTitlePair(0, message));
        }
        else {

            try {

                // Only the first entry of the errors array is read; a missing array or entry
                // throws JSONException and ends in the debug log.
                final JSONObject errorObj  = response.getJSONArray("errors").getJSONObject(0);

                // Code 11001 shows the server's own message as a long toast; any other code goes
                // to the base class.
                if (errorObj.getInt("code") == 11001) {

                    Toast.makeText(activity, errorObj.getString("message"), Toast.LENGTH_LONG).show();
                }
                else {

                    super.onFailure(statusCode, headers, throwable, response);
                }
            }
            catch (final JSONException exc){

                RockuLog.logDebug(exc.getMessage());
            }
        }
    }

    @Override
    public void onSuccess(
            final int statusCode,
            final Header[] headers,
            final JSONObject response
    ){
        ErrorDisplay.clearErrors(activity);

        try {

            // A response without a data object throws here, so no task starts and onDone never
            // runs.
            final JSONObject chatRoom  = response.getJSONObject("data");
            final CommunityRepository userCache = new CommunityRepository(activity);

            Runnable action = new ChatRoomStoreTask(this, userCache, chatRoom);
            // Saving runs off the UI thread; ChatRoomStoreTask posts onDone back to the activity
            // afterwards.
            CommunityApi.runInBackground(action);
        }
        catch (final JSONException exc){

            RockuLog.logDebug(exc.getMessage());
        }
    }
}
