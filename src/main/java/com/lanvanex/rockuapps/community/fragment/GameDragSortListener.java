/*
 * Drop handler for the drag-sort game list in GamesFragment. It moves the game and saves the new
 * order.
 */
package com.lanvanex.rockuapps.community.fragment;

import com.mobeta.android.dslv.DragSortListView;

class GameDragSortListener implements DragSortListView.DropListener {
    final GamesFragment fragment;

    GameDragSortListener(GamesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void drop(int from, int to) {
        // Swipe-to-refresh is re-enabled on every drop, even one that lands where it started.
        fragment.swipeRefreshLayout.setEnabled(true);
        // A drop onto the same index, for example from 2 to 2, changes nothing and skips the save.
        if (from != to && fragment.adapter != null) {
            fragment.adapter.moveGame(from, to);
            fragment.saveGameOrder();
        }
    }
}
