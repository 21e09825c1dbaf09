/*
 * Runnable for background use that deletes one thread from local storage through
 * CommunityRepository.deleteThread. The key is the thread's id as a string.
 */
package com.lanvanex.rockuapps.community.fragment;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.core.FeedItem;

class RefreshItemRunnable implements Runnable {
    final ThreadListFragment f;
    final CommunityRepository helper;
    final FeedItem thread;

    RefreshItemRunnable(final ThreadListFragment fragment, final CommunityRepository db, final FeedItem item) {
        f = fragment;
        helper = db;
        thread = item;
    }

    @Override
    public void run() {
        helper.deleteThread(String.valueOf(thread
                .getId()));
    }
}
