package com.lanvanex.rockuapps.community.adapter;

import org.json.JSONArray;

import com.lanvanex.rockuapps.community.CommunityRepository;

/**
 * Handed to CommunityApi.runInBackground, so it runs off the caller's thread.
 */
class ThreadFetchTask implements Runnable {
	final ThreadPagingAdapter owner;
	final JSONArray array;
	final CommunityRepository threadStore;
	final int boardId;

	ThreadFetchTask(ThreadPagingAdapter owner, JSONArray array, CommunityRepository threadStore, int boardId) {
		this.owner = owner;
		this.array = array;
		this.threadStore = threadStore;
		this.boardId = boardId;
	}

	// Drops the stored threads of the board when the fetched page starts above the highest stored index.
	@Override
	public void run() {
		final long min = owner.minIndex(array);
		final long maxRead = threadStore.getMaxThreadIndex(String.valueOf(boardId));
		// Long.MAX_VALUE means no fetched entry had an index, so the stored threads are kept.
		if (min != Long.MAX_VALUE && min > maxRead) {
			threadStore.deleteThread(String.valueOf(boardId));
		}
	}
}
