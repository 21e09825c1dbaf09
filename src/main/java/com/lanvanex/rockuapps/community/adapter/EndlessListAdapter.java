/*
 * Wraps a list adapter and adds one footer row while more data may exist. Showing that row starts
 * an AppendTask, whose result appends items on the main thread and decides whether the footer
 * stays. Changes in the wrapped adapter are relayed to this adapter's observers. Subclasses supply
 * the footer view, the background fetch and the append step.
 */
package com.lanvanex.rockuapps.community.adapter;

import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public abstract class EndlessListAdapter extends BaseAdapter {

    private final ListAdapter wrapped;
    private View pendingView;
    /**
     * True while the footer row is counted, and cleared once a load reports no more data.
     */
    boolean keepOnAppending = true;
    /**
     * Stops a second load from starting while one is running, since getView may be called for the
     * footer many times.
     */
    boolean loading;

    public EndlessListAdapter(ListAdapter wrapped) {
        this.wrapped = wrapped;
        wrapped.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public ListAdapter getWrappedAdapter() {
        return wrapped;
    }

    protected View getPendingView(ViewGroup parent) {
        return createFooterView(parent);
    }

    protected View createFooterView(ViewGroup parent) {
        return null;
    }

    protected boolean cacheInBackground() {
        return canLoadMore();
    }

    protected boolean canLoadMore() {
        return false;
    }

    protected void appendCachedData() {
        appendFetchedItems();
    }

    protected void appendFetchedItems() {
    }

    @Override
    public int getCount() {
        // With 20 wrapped rows and more data pending this gives 21, and the last row is the
        // footer.
        return wrapped.getCount() + (keepOnAppending ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return position < wrapped.getCount() ? wrapped.getItem(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position < wrapped.getCount() ? wrapped.getItemId(position) : -1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer uses IGNORE_ITEM_VIEW_TYPE so the list does not recycle it as a normal row.
        return position < wrapped.getCount() ? wrapped.getItemViewType(position) : IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount() + 1;
    }

    @Override
    public boolean isEnabled(int position) {
        return position < wrapped.getCount() && wrapped.isEnabled(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < wrapped.getCount()) {
            return wrapped.getView(position, convertView, parent);
        }
        if (pendingView == null) {
            pendingView = getPendingView(parent);
            if (pendingView == null) {
                // Falls back to an empty view so getView never returns null for the footer.
                pendingView = new View(parent.getContext());
            }
        }
        if (!loading) {
            loading = true;
            // Runs on the shared thread pool rather than waiting behind other AsyncTasks on the
            // serial executor.
            new AppendTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return pendingView;
    }

    void onAppendFinished(boolean more) {
        // Runs on the main thread. The flag is set and the data appended before loading is
        // cleared, and the list is notified last so it sees the new count.
        keepOnAppending = more;
        appendCachedData();
        loading = false;
        notifyDataSetChanged();
    }
}
