// Stand-in for Twitter Kit (not served here): a sign-in service whose session exists only when a test sets one.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    // Signs in only when a session was set (TwitterCore.getInstance().getSessionManager().setActiveSession); no login screen.
    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        if (session == null) {
            callback.deliver(null, "Authorize failed: no Twitter session");
        } else {
            callback.deliver(session, null);
        }
    }

    /**
     * Empty; in Twitter Kit this completes a pending login.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
