// Stand-in for Twitter Kit (not served here): a sign-in service whose session exists only when a test sets one.
package com.twitter.sdk.android.core;

import android.os.Handler;
import android.os.Looper;

public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);

    // Stand-in only: answers later on the main thread, as a network answer would arrive.
    public void deliver(final T data, final String failure) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failure == null) {
                    success(new Result<T>(data));
                } else {
                    failure(new TwitterException(failure));
                }
            }
        });
    }
}
