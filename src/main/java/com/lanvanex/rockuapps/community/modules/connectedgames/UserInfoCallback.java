/*
 * Receives the verified Twitter account for the share dialog, copies its name, screen name and
 * profile image URL into the dialog, and redraws the header. A failed lookup leaves the header as
 * inflated.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.User;

class UserInfoCallback extends Callback<User> {
    final TwitterShareDialog dialog;

    UserInfoCallback(TwitterShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void failure(TwitterException e) {

    }

    @Override
    public void success(Result<User> userResult) {
        this.dialog.userName = userResult.data.name;
        this.dialog.nickname = userResult.data.screenName;
        this.dialog.imageUrl = userResult.data.profileImageUrl;
        // Called after all three fields are set, because updateViews reads them.
        this.dialog.updateViews();
    }
}
