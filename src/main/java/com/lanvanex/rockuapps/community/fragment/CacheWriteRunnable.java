/*
 * When run, deletes the repository's stored thread for the given feed item, using the decimal
 * string of the item's id as the key. It runs on whichever thread executes it.
 */
package com.lanvanex.rockuapps.community.fragment;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.core.FeedItem;

class CacheWriteRunnable implements Runnable {
	final ContentDetailFragment owner;

	final CommunityRepository cache;
	final FeedItem game;

	CacheWriteRunnable(final ContentDetailFragment owner, CommunityRepository cache, FeedItem game) {
		this.owner = owner;
		this.cache = cache;
		this.game = game;
	}

	@Override
	public void run() {
		cache.deleteThread(String.valueOf(game.getId()));
	}
}
