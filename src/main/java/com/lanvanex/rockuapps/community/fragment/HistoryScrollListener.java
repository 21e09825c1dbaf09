/*
 * Triggers load-more in HistoryFragment when the list is scrolled to its last item.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.widget.AbsListView;

class HistoryScrollListener implements AbsListView.OnScrollListener {
    final HistoryFragment fragment;

    HistoryScrollListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: 20 rows with items 15 to 19 visible gives 15 + 5 >= 20, so a load starts.
        // Setting the flag first blocks repeated calls while scrolling continues.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !fragment.loading) {
            fragment.loading = true;
            fragment.loadMore();
        }
    }
}
