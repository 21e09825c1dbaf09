/*
 * Records an "image_detail" screen view and starts PhotoDetailActivity with the String[] held in
 * images.first and the chosen position, using the activity of the SpinnerIndexRunnable passed in.
 * An empty array does nothing, and images.first must be a String[] or the casts throw.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.content.Intent;
import android.util.Pair;

import com.lanvanex.rockuapps.community.PhotoDetailActivity;
import com.lanvanex.rockuapps.community.util.CommunityApi;

class OpenPhotoDetailTask implements Runnable {
	final SpinnerIndexRunnable fragment;
	final Pair images;
	final int position;

	OpenPhotoDetailTask(SpinnerIndexRunnable fragment, Pair images, int position) {
		this.fragment = fragment;
		this.images = images;
		this.position = position;
	}

	@Override
	public void run() {
		if (((String[]) images.first).length > 0) {
			CommunityApi.trackScreen(fragment.activity.getApplicationContext(), "image_detail");
			Intent intent = new Intent(fragment.activity, PhotoDetailActivity.class);
			intent.putExtra("arg_position", position);
			intent.putExtra("arg_images", (String[]) images.first);
			fragment.activity.startActivity(intent);
		}
	}
}
