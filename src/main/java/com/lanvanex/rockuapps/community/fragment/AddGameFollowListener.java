/*
 * Toggles a game's follow state when its row is clicked: a followed game is removed by id, an
 * unfollowed one is posted as a one-element id list.
 */
package com.lanvanex.rockuapps.community.fragment;

import com.lanvanex.rockuapps.community.adapter.ThreadClickListener;
import com.lanvanex.rockuapps.community.core.GameInfo;
import com.lanvanex.rockuapps.community.util.CommunityApi;

import java.util.ArrayList;

class AddGameFollowListener implements ThreadClickListener {
    final AddGamePageFragment fragment;

    AddGameFollowListener(AddGamePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(GameInfo game, int position) {
        if (game.isFollowed()) {
            // Each request gets a FollowStateRunnable with the row position and the followed value
            // the row should take, false here and true in the other branch.
            CommunityApi.deleteMedia(fragment.getActivity(), String.valueOf(game.getId()),
                    new FollowStateRunnable(fragment, position, false), null);
        } else {
            ArrayList<Integer> mediaIds = new ArrayList<>();
            mediaIds.add(game.getId());
            CommunityApi.postMediaIds(fragment.getActivity(), mediaIds,
                    new FollowStateRunnable(fragment, position, true), null);
        }
    }
}
