/*
 * Callback invoked with the history entry the user asked to delete.
 */
package com.lanvanex.rockuapps.community.adapter;

import com.lanvanex.rockuapps.community.core.FeedActionItem;

public interface HistoryDeleteListener {
    void onDelete(FeedActionItem item);
}
