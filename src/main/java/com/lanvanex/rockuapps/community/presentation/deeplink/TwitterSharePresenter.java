/*
 * Bridges Twitter login and share results to this screen. initTwitter reads the key and secret
 * from string resources found by name, then starts Fabric with the Twitter and TweetComposer kits.
 * Between onStart and onStop the presenter is registered on the bus, so ActivityResultEvents
 * posted there reach the TwitterAuthClient created in attachView. attachView must therefore run
 * before any event arrives.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.presentation.ui.ActivityResultEvent;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;

public class TwitterSharePresenter extends BasePresenter<TwitterView> {
    private TwitterView view;

    private com.twitter.sdk.android.core.identity.TwitterAuthClient authClient;

    public static void initTwitter(Context context) {

        // Looked up by name at runtime, so "twitter_key" and "twitter_secret" must exist as string
        // resources in the app package. getIdentifier returns 0 for a missing name, and
        // getString(0) then throws Resources.NotFoundException.
        int keyId = context.getResources().getIdentifier("twitter_key", "string", context.getPackageName());
        int secretId = context.getResources().getIdentifier("twitter_secret", "string", context.getPackageName());

        String key = context.getString(keyId);

        String secret = context.getString(secretId);

        TwitterAuthConfig authConfig = new TwitterAuthConfig(key, secret);

        io.fabric.sdk.android.Fabric.with(context, new com.twitter.sdk.android.Twitter(authConfig), new com.twitter.sdk.android.tweetcomposer.TweetComposer());
    }

    @Override
    public void onStart() {
        BusProvider.getBus().register(this);
    }

    @Override
    public void attachView(TwitterView view) {
        this.view = view;

        authClient = new com.twitter.sdk.android.core.identity.TwitterAuthClient();
    }

    @Override
    public void onStop() {
        BusProvider.getBus().unregister(this);
    }

    @com.squareup.otto.Subscribe
    public void onActivityResultEvent(ActivityResultEvent event) {
        int requestCode = event.getRequestCode();
        int resultCode = event.getResultCode();
        Intent data = event.getData();

        // Every activity result is forwarded to the auth client, whatever its request code, before
        // the share check below.
        authClient.onActivityResult(requestCode, resultCode, data);

        // Only request code 103 can show the toast. Any result code other than RESULT_OK counts as
        // a failure here, cancel included.
        if (requestCode == 103 && resultCode != Activity.RESULT_OK) {
            Context context = view.getApplicationContext();

            Toast.makeText(context, context.getString(R.string.rocku_twitter_share_failed), Toast.LENGTH_LONG).show();
        }
    }
}
