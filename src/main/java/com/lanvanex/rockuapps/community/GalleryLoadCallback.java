/*
 * Adds the images returned by the activity's queryImages to its gallery adapter, then updates the
 * visibility of the no-media view.
 */
package com.lanvanex.rockuapps.community;

class GalleryLoadCallback implements Runnable {
	
	final GalleryLoaderThread thread;
	GalleryLoadCallback(GalleryLoaderThread thread){
		this.thread = thread;
	}
	
	@Override
	public void run() {
		thread.activity.galleryAdapter.addAll(thread.activity.queryImages());
		thread.activity.updateNoMediaVisibility();
	}
		
}
