/*
 * Callback pair for following and unfollowing a game.
 */
package com.lanvanex.rockuapps.community.adapter;

import com.lanvanex.rockuapps.community.core.GameInfo;

public interface GameActionListener {
    void onFollow(GameInfo game);
    void onUnfollow(GameInfo game);
}
