/*
 * Callback for a tap on a game, with the board id passed alongside.
 */
package com.lanvanex.rockuapps.community.adapter;

import com.lanvanex.rockuapps.community.core.GameInfo;

public interface ThreadClickListener {
	public void onItemClick(GameInfo game, int boardId);
}
