/*
 * Finishes a user refresh request, and each of the three callbacks first clears
 * CommunityApi.userRefreshing. Failures and error bodies run a PostCallbackRunnable or
 * PostCallbackRunnableAlt with this handler and its Handler. A good body is passed, along with a
 * new CommunityRepository and the Handler, to an ApiCallbackRunnable started through
 * runInBackground.
 */
package com.lanvanex.rockuapps.community.util;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lanvanex.rockuapps.community.CommunityRepository;

import org.apache.http.Header;
import org.json.JSONObject;

final class UserStatusResponseHandler extends JsonHttpResponseHandler {
    final Context context;
    final Runnable onDone;
    /**
     * Created together with this object, so it is bound to the looper of the thread that
     * constructs the handler.
     */
    final Handler handler = new Handler();

    UserStatusResponseHandler(Context context, Runnable onDone) {
        this.context = context;
        this.onDone = onDone;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        CommunityApi.userRefreshing = false;
        new PostCallbackRunnable(this, handler).run();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        CommunityApi.userRefreshing = false;
        new PostCallbackRunnableAlt(this, handler).run();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        CommunityApi.userRefreshing = false;
        if (ApiErrorChecker.hasError(response)) {
            new PostCallbackRunnable(this, handler).run();
            return;
        }
        CommunityApi.runInBackground(new ApiCallbackRunnable(this, new CommunityRepository(context), response, handler));
    }
}
