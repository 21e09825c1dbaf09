/*
 * Runnable that upserts a single feed item into the repository: the item is turned into JSON,
 * placed in a one-element array and stored under its board id converted to a string. Exceptions
 * are swallowed, so a failed run makes no report.
 */
package com.lanvanex.rockuapps.community.fragment;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.core.FeedItem;

import org.json.JSONArray;

class ItemSyncTask implements Runnable {

    final ContentDetailFragment fragment;
    final CommunityRepository client;
    final FeedItem comment;

    ItemSyncTask(ContentDetailFragment fragment, CommunityRepository client, FeedItem comment) {
        this.fragment = fragment;
        this.client = client;
        this.comment = comment;
    }

    @Override
    public void run() {
        try {
            client.upsertThreads(new JSONArray().put(comment.toJson()), String.valueOf(comment.getBoardId()));
        } catch (Exception e) {
        }
    }
}
