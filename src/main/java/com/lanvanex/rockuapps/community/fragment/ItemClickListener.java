/*
 * Click listener that starts a thread reply on the fragment for the bound feed item, passing -1 as
 * the position, regardless of which view was tapped.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.view.View;

import com.lanvanex.rockuapps.community.core.FeedItem;

class ItemClickListener implements View.OnClickListener {
    final ContentDetailFragment fragment;
    final FeedItem comment;

    ItemClickListener(ContentDetailFragment fragment, FeedItem item) {
        this.fragment = fragment;
        this.comment = item;
    }

    @Override
    public void onClick(View v) {
        fragment.onThreadReply(comment, -1);
    }
}
