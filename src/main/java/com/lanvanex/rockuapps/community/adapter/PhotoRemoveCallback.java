/*
 * Callback told the position of the photo whose remove button was tapped.
 */
package com.lanvanex.rockuapps.community.adapter;

public interface PhotoRemoveCallback {
	public void onPhotoRemove(int position);
}
