/*
 * Runnable that deletes one history entry from the repository, keyed by the item's id converted to
 * a string.
 */
package com.lanvanex.rockuapps.community.fragment;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.core.FeedActionItem;

class HistoryDeleteRunnable implements Runnable {
    final HistoryFragment fragment;
    final CommunityRepository repository;
    final FeedActionItem item;

    HistoryDeleteRunnable(HistoryFragment fragment, CommunityRepository repository, FeedActionItem item) {
        this.fragment = fragment;
        this.repository = repository;
        this.item = item;
    }

    @Override
    public void run() {
        // Only storage is touched; nothing here updates the list the fragment shows.
        repository.deleteHistory(String.valueOf(item.getId()));
    }
}
