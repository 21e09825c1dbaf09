/*
 * Passes a photo grid's remove callback to the adapter it was built with, so removing a thumbnail
 * drops that path from the grid.
 */
package com.lanvanex.rockuapps.community.fragment;

import com.lanvanex.rockuapps.community.adapter.PhotoAdapter;
import com.lanvanex.rockuapps.community.adapter.PhotoRemoveCallback;

class PhotoRemoveListener implements PhotoRemoveCallback {
    final WriteThreadDialogFragment owner;
    final PhotoAdapter adapter;

    PhotoRemoveListener(final WriteThreadDialogFragment owner, final PhotoAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onPhotoRemove(int pos) {
        // pos is an index into the adapter's current list.
        adapter.removePhoto(pos);
    }
}
