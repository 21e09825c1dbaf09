// Stand-in for Twitter Kit (not served here): a sign-in service whose session exists only when a test sets one.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.Tweet;

import java.util.concurrent.atomic.AtomicLong;

public class StatusesService {
    private static final AtomicLong lastTweetId = new AtomicLong();
    private final TwitterSession session;

    public StatusesService(TwitterSession session) {
        this.session = session;
    }

    public void update(String status, Long inReplyToStatusId, Boolean possiblySensitive, Double latitude, Double longitude,
            String placeId, Boolean displayCoordinates, Boolean trimUser, Callback<Tweet> cb) {
        if (session == null) {
            cb.deliver(null, "No active Twitter session");
        } else {
            // Posts nothing, ignores all but status, ids from 1.
            cb.deliver(new Tweet(lastTweetId.incrementAndGet(), status, AccountService.userOf(session)), null);
        }
    }
}
