/*
 * Receives the Twitter login result started from WriteThreadDialogFragment and keeps the share
 * toggle in step with it. After a login, the menu item's checked state, its icon and the owner's
 * twitterShareEnabled flag are all switched on; after a failure, all three are switched off.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.view.MenuItem;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.lanvanex.rockuapps.community.R;

class TwitterLoginCallback3 extends Callback<TwitterSession> {
    final WriteThreadDialogFragment owner;
    final MenuItem item;

    TwitterLoginCallback3(final WriteThreadDialogFragment owner, final MenuItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void success(final Result<TwitterSession> result) {
        item.setChecked(true);
        item.setIcon(R.mipmap.ic_share_on_tw_active);
        owner.twitterShareEnabled = true;
        // getString needs an attached fragment, so the success toast is skipped once the dialog is
        // detached.
        if (owner.getActivity() != null) {
            owner.showToast(owner.getString(R.string.rocku_login_twitter_success));
        }
    }

    @Override
    public void failure(final TwitterException exception) {
        item.setChecked(false);
        item.setIcon(R.mipmap.ic_share_on_tw_disable);
        owner.twitterShareEnabled = false;
    }
}
