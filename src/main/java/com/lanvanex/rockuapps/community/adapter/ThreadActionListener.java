/*
 * Callbacks that ThreadItemsAdapter makes for taps on a feed card. The image callback receives the
 * tapped image's index, and the others receive the row position where one is given.
 */
package com.lanvanex.rockuapps.community.adapter;

import com.lanvanex.rockuapps.community.core.FeedItem;

public interface ThreadActionListener {
    void onThreadClick(FeedItem item, int position);
    void onProfileClick(FeedItem item);
    void onImageClick(FeedItem item, int imageIndex);
    void onLikeClick(FeedItem item, int position);
    void onShareClick(FeedItem item, int position);
    void onMoreClick(FeedItem item, int position);
}
