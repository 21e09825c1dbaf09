// Stand-in for Twitter Kit (not served here): a sign-in service whose session exists only when a test sets one.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

public class AccountService {
    private final TwitterSession session;

    public AccountService(TwitterSession session) {
        this.session = session;
    }

    public void verifyCredentials(Boolean includeEntities, Boolean skipStatus, Callback<User> cb) {
        if (session == null) {
            cb.deliver(null, "No active Twitter session");
        } else {
            cb.deliver(userOf(session), null);
        }
    }

    static User userOf(TwitterSession session) {
        // Image URLs are null; Twitter returns real ones.
        return new User(session.getUserId(), session.getUserName(), session.getUserName(), null, null);
    }
}
