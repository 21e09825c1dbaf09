/*
 * Handles a tap in single-pick mode. It looks up the tapped image in the gallery activity's
 * adapter, returns its path to the caller under the "single_path" extra with RESULT_OK, and then
 * closes the activity.
 */
package com.lanvanex.rockuapps.community;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanvanex.rockuapps.community.adapter.GalleryImage;

class GalleryPickListener implements AdapterView.OnItemClickListener {
    final CustomGalleryActivity activity;

    GalleryPickListener(CustomGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        GalleryImage img = activity.galleryAdapter.getImage(i);
        Intent res = new Intent().putExtra("single_path", img.path);
        // The result has to be set before finish() so that the calling activity receives it.
        activity.setResult(Activity.RESULT_OK, res);
        activity.finish();
    }
}
