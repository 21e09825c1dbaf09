/*
 * Handles the Twitter sign-in result when the share dialog finds no active session. On success it
 * loads the account's name and image through fetchUserInfo; on failure it does nothing, so the
 * header fields stay unfilled.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

class SessionCallback extends Callback<TwitterSession> {
    final TwitterShareDialog dialog;

    SessionCallback(TwitterShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void failure(TwitterException e) {

    }

    @Override
    public void success(Result<TwitterSession> result) {
        this.dialog.fetchUserInfo(result.data);
    }
}
