/*
 * Reports the outcome of posting a tweet for WriteThreadDialogFragment: a successful tweet needs
 * no action, and a failure shows a toast.
 */
package com.lanvanex.rockuapps.community.fragment;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.lanvanex.rockuapps.community.R;

class TwitterShareCallback extends Callback<Tweet> {
    final WriteThreadDialogFragment owner;

    TwitterShareCallback(final WriteThreadDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void success(final Result<Tweet> result) {
    }

    @Override
    public void failure(final TwitterException exception) {
        // A failure that arrives after the fragment is detached is silent, because getString needs
        // an attached fragment.
        if (owner.getActivity() != null) {
            owner.showToast(owner.getString(R.string.rocku_twitter_share_failed));
        }
    }
}
