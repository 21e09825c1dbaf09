/*
 * Click handler for HistoryFragment rows. It serves both the platform list callback and the
 * adapter's own item callback, so both paths share one rule: open the photo detail only when the
 * item has images.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lanvanex.rockuapps.community.core.FeedActionItem;

class HistoryItemClickListener implements AdapterView.OnItemClickListener,
        com.lanvanex.rockuapps.community.adapter.HistoryItemClickListener {
    final HistoryFragment fragment;

    HistoryItemClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Rows whose item is not a FeedActionItem are ignored.
        if (item instanceof FeedActionItem) {
            onItemClick((FeedActionItem) item);
        }
    }

    @Override
    public void onItemClick(FeedActionItem item) {
        String[] images = item.getContent().getImageUrls();
        // A null or empty image array does nothing.
        if (images != null && images.length > 0) {
            fragment.openPhotoDetail(item);
        }
    }
}
