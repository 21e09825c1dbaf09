/*
 * When run, stores the boolean flag under the key through the repository's saveReport, on
 * whichever thread executes it.
 */
package com.lanvanex.rockuapps.community.fragment;

import com.lanvanex.rockuapps.community.CommunityRepository;

class SaveRunnable implements Runnable {
	final ContentDetailFragment owner;

	final CommunityRepository cache;
	final String key;

	final boolean flag;

	SaveRunnable(final ContentDetailFragment owner, CommunityRepository cache, String key, boolean flag) {
		this.owner = owner;
		this.cache = cache;
		this.key = key;
		this.flag = flag;
	}

	@Override
	public void run() {
		cache.saveReport(key, flag);
	}
}
