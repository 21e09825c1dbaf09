/*
 * Background task that writes one thread back to local storage. It wraps the thread's JSON in a
 * one-element array and upserts it under the thread's board id as a string. Any exception is
 * swallowed, so a failed write keeps the old stored copy.
 */
package com.lanvanex.rockuapps.community.fragment;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.core.FeedItem;

import org.json.JSONArray;

/**
 * Local storage task to sync post's like count and status.
 */
class SyncPostRunnable implements Runnable {
    final ThreadListResponseHandler handler;
    final CommunityRepository helper;
    final FeedItem thread;

    SyncPostRunnable(final ThreadListResponseHandler asyncHandler, final CommunityRepository db, final FeedItem post) {
        handler = asyncHandler;
        helper = db;
        thread = post;
    }

    @Override
    public void run() {
        try {
            helper.upsertThreads(new JSONArray().put(thread.toJson()), String.valueOf(thread.getBoardId()));
        } catch (Exception ignored) {
            // do nothing.
        }
    }
}
