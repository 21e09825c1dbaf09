/*
 * Click listener for one photo's remove button. It forwards its bound position to the adapter's
 * callback and does nothing when no callback is set.
 */
package com.lanvanex.rockuapps.community.adapter;

import android.view.View;

class PhotoRemoveListener implements View.OnClickListener {
	final PhotoAdapter adapter;
	final int position;

	PhotoRemoveListener(PhotoAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.removeListener != null) {
			adapter.removeListener.onPhotoRemove(position);
		}
	}
}
