// Stand-in for Twitter Kit (not served here): a sign-in service whose session exists only when a test sets one.
package com.twitter.sdk.android.core;

public class TwitterSession {
    final TwitterAuthToken authToken;
    private final long userId;
    private final String userName;

    public TwitterSession(TwitterAuthToken authToken, long userId, String userName) {
        this.authToken = authToken;
        this.userId = userId;
        this.userName = userName;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
