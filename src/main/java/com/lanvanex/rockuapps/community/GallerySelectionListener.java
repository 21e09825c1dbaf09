/*
 * On click, collects the paths of the adapter's selected images into a String array and returns it
 * as the "all_path" extra with RESULT_OK, then finishes the activity. An empty selection yields an
 * empty array.
 */
package com.lanvanex.rockuapps.community;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanvanex.rockuapps.community.adapter.GalleryImage;

import java.util.ArrayList;

class GallerySelectionListener implements View.OnClickListener{

	final CustomGalleryActivity activity;
	GallerySelectionListener(CustomGalleryActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		ArrayList<GalleryImage> images = activity.galleryAdapter.getSelected();
		String paths[] = new String[images.size()];
		for(int i=0; i<paths.length; i++){
			paths[i]=images.get(i).path;
		}
		Intent i=new Intent().putExtra("all_path",paths);
		activity.setResult(Activity.RESULT_OK, i);
		activity.finish();
	}
	
}
