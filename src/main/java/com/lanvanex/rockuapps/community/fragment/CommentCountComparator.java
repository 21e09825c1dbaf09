/*
 * Orders comments newest first by creation time, and is used to sort the reply list that
 * ThreadListResponseHandler builds before it goes to the adapter.
 */
package com.lanvanex.rockuapps.community.fragment;

import com.lanvanex.rockuapps.community.core.Comment;

import java.util.Comparator;

class CommentCountComparator implements Comparator {
    final ThreadListResponseHandler h;

    CommentCountComparator(final ThreadListResponseHandler handler) {
        h = handler;
    }

    public int compareCounts(final Comment msg1, final Comment msg2) {
        // The arguments are swapped, so the later time sorts first: times 200 and 100 give
        // Long.compare(100, 200) = -1, which puts 200 ahead.
        return Long.compare(msg2.getCreatedAt(), msg1.getCreatedAt());
    }

    @Override
    public int compare(final Object o1, final Object o2) {
        return compareCounts((Comment) o1, (Comment) o2);
    }
}
