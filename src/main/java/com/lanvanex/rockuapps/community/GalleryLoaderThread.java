/*
 * Thread that posts a GalleryLoadCallback to the activity's handler, so the image query and
 * adapter update run on that handler's thread rather than on this one.
 */
package com.lanvanex.rockuapps.community;

import android.os.Looper;

class GalleryLoaderThread extends Thread {
	
	final CustomGalleryActivity activity;
	GalleryLoaderThread(CustomGalleryActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		
		// Prepare the looper of this thread.
		Looper.prepare();

		activity.handler.post(new GalleryLoadCallback(this));
		Looper.myLooper().quit();
		
		// Start looping.
		Looper.loop();
	}
	
}
