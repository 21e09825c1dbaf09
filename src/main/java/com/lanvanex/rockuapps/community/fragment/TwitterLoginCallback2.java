/*
 * Continues a Twitter share after the Twitter login. On success it shows a toast and opens the
 * fragment's Twitter share dialog with the thread's Twitter URL and message body. A login failure
 * only prints the stack trace.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.content.Context;
import android.widget.Toast;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.core.FeedItem;

class TwitterLoginCallback2 extends Callback<TwitterSession> {
    final FeedItem thread;
    final ThreadListFragment f;

    TwitterLoginCallback2(final ThreadListFragment fragment, final FeedItem item) {
        super();
        f = fragment;
        thread = item;
    }

    @Override
    public void failure(final TwitterException exception) {
        exception.printStackTrace();
    }

    @Override
    public void success(final Result<TwitterSession> result) {
        // A null or empty Twitter URL ends the callback before the toast, so the user sees nothing
        // after logging in.
        if (thread.getShare().getTwitterUrl() == null || thread.getShare().getTwitterUrl().equals("")) {
            return;
        }

        Context context = f.getContext();
        Toast.makeText(context, context
                .getString(R.string.rocku_login_twitter_success), Toast.LENGTH_SHORT).show();

        // show confirm dialog.
        String sig = thread.getShare().getTwitterUrl();
        // The first argument is always null here. The URL and the message body are read from the
        // same thread captured at construction.
        f.showTwitterShareDialog(null, sig, thread.getMessage().getBody());
    }
}
