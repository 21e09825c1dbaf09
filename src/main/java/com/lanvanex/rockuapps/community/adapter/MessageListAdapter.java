/*
 * An endless list of thread messages that wraps MessageListAdapter2, which renders the held items
 * list. canLoadMore drives paging. If pendingFetch is set, it fetches the next page synchronously
 * and clears the flag. Otherwise it sets the flag once 15 seconds have passed since the last
 * fetch, a time kept in a static field shared by all instances. Fetched comments go through a
 * Handler to FetchResultCallback, which merges them into fetchedItems, and appendFetchedItems then
 * copies the new entries into items.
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
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.core.Comment;
import com.lanvanex.rockuapps.community.core.HttpApiClient;
import com.lanvanex.rockuapps.community.util.CommunityApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageListAdapter extends EndlessListAdapter {

    Context context;
    private int threadId;
    private long prevFirstId;
    boolean pendingFetch = false;
    private int limit = 1000;
    boolean reachedEnd = false;
    List<Comment> fetchedItems;
    private List<Comment> items;

    private static long lastFetchTime = 0;

    /**
     * Bound to the looper of the thread that constructs the adapter, so fetch results are merged
     * on that thread.
     */
    private Handler handler = new Handler(new FetchResultCallback(this));
    public MessageListAdapter(Context context, List<Comment> items) {
        super(new MessageListAdapter2(context, items));
        this.context = context;
        this.items = items;

        // Starts as a copy of items, so items.size() in appendFetchedItems marks the first fetched
        // entry that is not shown yet.
        fetchedItems = new ArrayList<>(items);

        // A first page of fewer than 19 items means there is nothing older to load.
        if(items.size() < 19){
            reachedEnd = true;
        }
    }

    /**
     * Compares by comment id against only the last 20 entries. With 50 items, indices 49 down to
     * 30 are checked. A shorter list is checked in full, and an empty list never matches.
     */
    boolean isDuplicate(List<Comment> items, Comment item) {
        boolean isDuplicate = false;
        int check = 20;
        if (items.size() <= check) {
            check = items.size();
        }

        for (int i = items.size() - 1; i >= items.size() - check; i--) {
            if (items.get(i).getCommentId() == item.getCommentId()) {
                isDuplicate = true;
                break;
            }

        }
        return isDuplicate;
    }

    private void fetchMessages(){
        String url = ApiConfig.baseUrl + "/threads/{thread_id}/messages".replace("{thread_id}", String.valueOf(threadId));
        String param = "?user_id=" + CommunityApi.getUserId(context) + "&prev_first_id=" +
                prevFirstId;
        url += param;

        try {
            HttpApiClient client = new HttpApiClient(context, false);
            String responseString = client.fetchUrl(url);

            JSONObject responseJson = new JSONObject(responseString);
            List<Comment> fromResponse = new ArrayList<>();
            JSONArray array = responseJson.getJSONArray("data");
            for(int i=0;i<array.length();i++){
                JSONObject item = array.getJSONObject(i);
                Comment comment = CommunityApi.parsePost(item);
                // Track the first item id for next paging fetch
                if (comment.getCommentId() < prevFirstId) {
                    prevFirstId = comment.getCommentId();
                }

                fromResponse.add(comment);
            }

            Message msg = new Message();
            if(fromResponse.size()>0){
                Collections.sort(fromResponse, new DescendingTimeComparator(this));
            }

            msg.obj = fromResponse;
            // Sent even for an empty page. The callback then marks the end, because 0 is below 20.
            handler.sendMessage(msg);
        } catch (Exception e) {
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected View createFooterView(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.load_more, parent, false);
    }

    public void setPaging(int threadId, long prevFirstId) {
        this.threadId = threadId;
        this.prevFirstId = prevFirstId;
    }

    public MessageListAdapter2 getMessageAdapter() {
        return ((MessageListAdapter2) getWrappedAdapter());
    }

    @Override
    protected boolean canLoadMore() {
        if (pendingFetch) {
            lastFetchTime = System.currentTimeMillis();
            fetchMessages();
            pendingFetch = false;
        } else {
            long now = System.currentTimeMillis();
            if ((now - lastFetchTime) >= 15 * 1000) {
                pendingFetch = true;
            }
        }
        // Loading continues only while fewer than limit (1000) rows are shown and the end has not
        // been reached. The fetch above runs whatever this returns.
        return getWrappedAdapter().getCount() < limit && !reachedEnd;
    }

    @Override
    protected void appendFetchedItems() {
        if (getWrappedAdapter().getCount() < limit) {
            // Copies only the entries past the current size, so with 20 shown and 35 fetched it
            // adds indices 20 to 34.
            int startIndex = items.size();
            for (int i = startIndex; i < fetchedItems.size(); i++) {
                items.add(fetchedItems.get(i));
            }
        }
    }
}
