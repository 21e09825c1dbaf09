/*
 * Handles a card's overflow menu for one fixed row position. Each menu item is turned into the
 * matching adapter dispatch, so menu choices and direct taps share one path.
 */
package com.lanvanex.rockuapps.community.adapter;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.lanvanex.rockuapps.community.R;

class ThreadMenuClickListener implements Toolbar.OnMenuItemClickListener {
    final ThreadItemsAdapter adapter;
    final int position;

    ThreadMenuClickListener(ThreadItemsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Show profile reuses the avatar route and report reuses the more route. Other items
        // return false and are left unhandled.
        switch (item.getItemId()) {
            case R.id.action_show_profile:
                adapter.dispatch(R.id.avatar1, position);
                return true;
            case R.id.action_report:
                adapter.dispatch(R.id.more, position);
                return true;
        }
        return false;
    }
}
