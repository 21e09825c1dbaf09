/*
 * Forwards each tap on an item in an adapter view to the owning gallery activity's adapter, which
 * toggles the selection of the tapped view at that position.
 */
package com.lanvanex.rockuapps.community;

import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {

    final CustomGalleryActivity activity;

    GalleryItemClickListener(CustomGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        activity.galleryAdapter.toggleSelection(view, i);
    }

}
