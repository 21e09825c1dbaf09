// Stand-in for Twitter Kit (not served here): a sign-in service whose session exists only when a test sets one.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    final String consumerKey;
    final String consumerSecret;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
