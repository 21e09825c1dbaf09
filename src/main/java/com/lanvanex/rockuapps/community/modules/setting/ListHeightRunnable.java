/*
 * Refreshes the gallery adapter and then resizes a ListView so its height covers all of its rows.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.view.ViewGroup;
import android.widget.ListView;

class ListHeightRunnable implements Runnable {
    final SelectAvatarViewActivity activity;
    final ListView listView;
    final int height;

    ListHeightRunnable(SelectAvatarViewActivity activity, ListView listView, int height)
    {
        this.activity = activity;
        this.listView = listView;
        this.height = height;
    }

    @Override
    public void run() {
        // adjust the height
        this.activity.galleryAdapter.notifyDataSetChanged();
        ViewGroup.LayoutParams params = this.listView.getLayoutParams();
        // Height is row count times the fixed per-row height, e.g. 5 rows at 120 gives 600, so
        // every row must have that height.
        params.height = this.listView.getCount() * this.height;
        this.listView.setLayoutParams(params);
    }
}
