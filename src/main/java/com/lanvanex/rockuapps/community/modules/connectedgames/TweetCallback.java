/*
 * Result handler for a tweet posted from the share dialog. Both outcomes show a toast and dismiss
 * the dialog, and success also pops the host fragment manager's back stack.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import android.widget.Toast;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.lanvanex.rockuapps.community.R;

class TweetCallback extends Callback<Tweet> {
    final TweetClickListener listener;

    TweetCallback(TweetClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void failure(TwitterException e) {
        Toast.makeText(this.listener.dialog.getActivity(), this.listener.dialog.getActivity().getResources().getString(R.string.rocku_twitter_share_failed), Toast.LENGTH_LONG).show();
        this.listener.dialog.dismiss();
    }

    @Override
    public void success(Result<Tweet> result) {
        Toast.makeText(this.listener.dialog.getActivity(), this.listener.dialog.getActivity().getResources().getString(R.string.rocku_twitter_share_success), Toast.LENGTH_LONG).show();
        // Pops the top back stack entry before dismissing; the failure path leaves the back stack
        // unchanged.
        this.listener.dialog.getFragmentManager().popBackStack();
        this.listener.dialog.dismiss();
    }
}
