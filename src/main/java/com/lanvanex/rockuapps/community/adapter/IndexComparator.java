/*
 * Orders FeedItem objects by index, largest first. For indices 5 and 3 it returns -1, so 5 sorts
 * ahead; equal indices give 0.
 */
package com.lanvanex.rockuapps.community.adapter;

import java.util.Comparator;

import com.lanvanex.rockuapps.community.core.FeedItem;

class IndexComparator implements Comparator {
	final ThreadPagingAdapter owner;

	IndexComparator(ThreadPagingAdapter owner) {
		this.owner = owner;
	}

	public int compareIndexDesc(FeedItem x, FeedItem y) {
		return (x.getIndex() < y.getIndex()) ? 1 : ((x.getIndex() > y.getIndex()) ? -1 : 0);
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareIndexDesc((FeedItem) o1, (FeedItem) o2);
	}
}
