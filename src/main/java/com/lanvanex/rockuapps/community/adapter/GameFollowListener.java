/*
 * Callback that receives the position and game whose follow button was clicked.
 */
package com.lanvanex.rockuapps.community.adapter;

import com.lanvanex.rockuapps.community.AppItem;

public interface GameFollowListener {
	public void onFollowClick(int position, AppItem game);
}
