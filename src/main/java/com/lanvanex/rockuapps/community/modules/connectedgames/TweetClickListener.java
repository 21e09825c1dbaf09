/*
 * Tweet button handler that posts the editor's current text as a status update through the shared
 * Twitter API client and reports the outcome to TweetCallback.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import android.view.View;
import android.widget.EditText;

import com.twitter.sdk.android.core.TwitterCore;

class TweetClickListener implements View.OnClickListener {
    final TwitterShareDialog dialog;
    final EditText text;

    TweetClickListener(TwitterShareDialog dialog, EditText text) {
        this.dialog = dialog;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        // Every optional update parameter is passed as null, so only the text is sent.
        TwitterCore.getInstance().getApiClient().getStatusesService().update(text.getText().toString(), null, null, null, null, null, null, null, new TweetCallback(this));
    }
}
