/*
 * Pages forum threads for one board into an endless list that wraps a ThreadItemsAdapter. The
 * background hook alternates between arming a fetch and running it. A fetch asks the server for
 * threads before oldestIndex, stores the response through CommunityRepository, re-reads the
 * board's cached threads, sorts them and posts the list to a Handler. boardId stays 0 until
 * setBoard is called.
 */
package com.lanvanex.rockuapps.community.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvanex.rockuapps.community.ApiConfig;
import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.core.FeedItem;
import com.lanvanex.rockuapps.community.core.HttpApiClient;
import com.lanvanex.rockuapps.community.util.CommunityApi;
import com.lanvanex.rockuapps.community.util.RockuLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreadPagingAdapter extends EndlessListAdapter {
	private int boardId;
	List<FeedItem> allItems;
	boolean loadRequested = false;
	private int pageSize = 1000;
	boolean exhausted = false;
	/**
	 * Cursor sent as prev_first_index; it only ever moves down as cached threads with smaller
	 * indexes are read.
	 */
	private long oldestIndex = Long.MAX_VALUE;
	/**
	 * Static, so the 15-second spacing is shared by every instance; it starts at 0, so the first
	 * call arms a load and the second performs it.
	 */
	private static long lastRefreshTime;
	private Handler handler = new Handler(new MessageHandlerCallback(this));
	List<FeedItem> items;
	private Context context;

	public ThreadPagingAdapter(Context context, List<FeedItem> phones) {
		super(new ThreadItemsAdapter(context, phones));
		this.context = context;
		this.items = phones;

		// Separate copy, so appendCachedData can add entries past the current items size into
		// items.
		allItems = new ArrayList<FeedItem>(items);
	}

	/**
	 * Returns Long.MAX_VALUE for an empty array or when no object has an "index" key; entries that
	 * fail to parse are skipped.
	 */
	long minIndex(JSONArray arr) {
		long mi = Long.MAX_VALUE;

		for (int i = 0; i < arr.length(); i++) {
			try {
				JSONObject o = arr.getJSONObject(i);
				if (!o.has("index")) {
					continue;
				}
				if (o.getLong("index") < mi) {
					mi = o.getLong("index");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return mi;
	}

	private void loadThreads(int boardId) {
		// With board 7 this yields baseUrl + "/boards/7/threads".
		String url = ApiConfig.baseUrl + "/boards/{board_id}/threads".replace("{board_id}", String.valueOf(boardId));
		url = url + "?user_id=" + CommunityApi.getUserId(context) + "&prev_first_index=" + oldestIndex;

		try {
			HttpApiClient http = new HttpApiClient(context, false);
			String resp = http.fetchUrl(url);
			RockuLog.logInfo(resp);

			JSONObject root = new JSONObject(resp);
			final JSONArray arr = root.getJSONArray("data");
			final CommunityRepository repository = new CommunityRepository(context);
			// Called with run, so the task executes on this thread before the upsert.
			new ThreadFetchTask(this, arr, repository, boardId).run();
			repository.upsertThreads(arr, String.valueOf(boardId));

			Message msg = new Message();
			// Reads back from storage rather than using the response alone, so earlier pages for
			// the board are included.
			List<FeedItem> res = loadCachedThreads();
			if(res.size() > 0) {
				Collections.sort(res, new IndexComparator(this));
			}
			msg.obj = res;
			handler.sendMessage(msg);
		} catch (Exception e) {
			RockuLog.logError("error: " + e.getMessage());
			e.printStackTrace();
		}

	}

	private List<FeedItem> loadCachedThreads() {
		CommunityRepository repository = new CommunityRepository(context);
		JSONArray arr = repository.getThreads(String.valueOf(boardId));

		List<FeedItem> res = CommunityApi.parseMessages(context, arr);
		for (FeedItem feedItem : res) {
			if (feedItem.getIndex() < oldestIndex) {
				oldestIndex = feedItem.getIndex();
			}
		}

		return res;
	}

	@SuppressLint("InflateParams")
	@Override
	protected View getPendingView(ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.load_more, parent, false);
	}

	public void setBoard(int id, long fi) {
		boardId = id;
		oldestIndex = fi;
	}

	public ThreadItemsAdapter getItemsAdapter() {
		return (ThreadItemsAdapter) getWrappedAdapter();
	}

	// Loads the threads when a load was requested; otherwise re-arms the request once 15 seconds have passed.
	@Override
	protected boolean cacheInBackground() {
		if (loadRequested) {
			// Recorded before the fetch, so a slow or failing request still starts the next
			// 15-second wait.
			lastRefreshTime = System.currentTimeMillis();
			loadRequested = false;
			loadThreads(boardId);
		} else if (System.currentTimeMillis() - lastRefreshTime >= 15000) {
			loadRequested = true;
		}

		// Keeps the pending row while fewer than 1000 rows are shown and exhausted is false.
		return getWrappedAdapter().getCount() < pageSize && !exhausted;
	}

	@Override
	protected void appendCachedData() {
		if (getWrappedAdapter().getCount() < pageSize) {
			for (int i = items.size(); i < allItems.size(); i++) {
				items.add(allItems.get(i));
			}
		}
	}
}
