/*
 * Runnable that deletes the feed item's thread from the repository, keyed by the item's id as a
 * string; unlike the upsert tasks, it does not catch exceptions from the delete.
 */
package com.lanvanex.rockuapps.community.fragment;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.core.FeedItem;

class SyncStatusTask implements Runnable {
    final ContentDetailFragment fragment;
    final CommunityRepository client;
    final FeedItem comment;

    SyncStatusTask(ContentDetailFragment fragment, CommunityRepository client, FeedItem comment) {
        this.fragment = fragment;
        this.client = client;
        this.comment = comment;
    }

    @Override
    public void run() {
        client.deleteThread(String.valueOf(comment.getId()));
    }
}
