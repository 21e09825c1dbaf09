// Stand-in for Twitter Kit's TweetComposer (not served here): a kit handed to Fabric.with; tweets go through StatusesService.
package com.twitter.sdk.android.tweetcomposer;

import io.fabric.sdk.android.Kit;

public class TweetComposer extends Kit {
}
