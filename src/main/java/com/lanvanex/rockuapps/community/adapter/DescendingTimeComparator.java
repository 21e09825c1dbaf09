/*
 * Orders comments newest first by creation time. compare casts both arguments to Comment, so any
 * other type throws ClassCastException. For example, times 100 and 200 give a positive result,
 * which places 200 before 100.
 */
package com.lanvanex.rockuapps.community.adapter;

import com.lanvanex.rockuapps.community.core.Comment;

import java.util.Comparator;

class DescendingTimeComparator implements Comparator {
    final MessageListAdapter owner;

    DescendingTimeComparator(MessageListAdapter owner) {
        this.owner = owner;
    }

    public int compare(Object object1, Object object2) {
        return compareByTimeDesc(((Comment) object1), ((Comment) object2));
    }

    public int compareByTimeDesc(Comment news1, Comment news2) {
        return Long.compare(news2.getCreatedAt(), news1.getCreatedAt());
    }
}
