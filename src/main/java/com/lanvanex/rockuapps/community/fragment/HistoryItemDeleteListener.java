/*
 * Forwards the adapter's delete requests for a history item to HistoryFragment.removeHistoryItem.
 */
package com.lanvanex.rockuapps.community.fragment;

import com.lanvanex.rockuapps.community.adapter.HistoryDeleteListener;
import com.lanvanex.rockuapps.community.core.FeedActionItem;

class HistoryItemDeleteListener implements HistoryDeleteListener {
    final HistoryFragment fragment;

    HistoryItemDeleteListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDelete(FeedActionItem item) {
        fragment.removeHistoryItem(item);
    }
}
