/*
 * Turns JSON HTTP failures into error displays. A failure with a plain-string body is shown as a
 * server error. A failure with a JSON body is shown as a network error, after any about_url field
 * is copied into the extras bundle. Both paths do nothing visible when the handler was built with
 * a null context.
 */
package com.lanvanex.rockuapps.community;

import android.content.Context;
import android.os.Bundle;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ErrorResponseHandler extends JsonHttpResponseHandler {

    Context context;
    ErrorDisplayMode errorMode;
    Bundle extras;

    public ErrorResponseHandler(Context context, Bundle extras, ErrorDisplayMode errorMode) {
        this.context = context;
        this.errorMode = errorMode;
        this.extras = extras;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString,
            Throwable throwable) {
        System.out.println(responseString);
        // With a null context nothing is shown; the body is only printed.
        if (context != null) {
            ErrorDisplay.showError(context, statusCode, extras, errorMode, ErrorType.ServerError);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
            JSONObject errorResponse) {
        System.out.println(errorResponse);
        try {
            // Extras are created lazily and then kept on the handler, so values from one failure
            // remain in the bundle for later calls.
            if (extras == null) {
                extras = new Bundle();
            }
            if (errorResponse != null) {
                // getString throws JSONException when about_url is absent; the catch below
                // swallows it, so the error is still shown without the URL.
                String aboutUrl = errorResponse.getString("about_url");
                extras.putString("about_url", aboutUrl);
            }
        } catch (JSONException e) {
            // Never mind.
        }
        if (context != null) {
            ErrorDisplay.showError(context, statusCode, extras, errorMode, ErrorType.NetworkError);
        }
    }
}
