/*
 * Click handler for the game friends tab. On an unselected tab it highlights the tab, resets
 * paging to page 1 of 1, empties both result lists, refreshes the adapter, shows the list
 * container, starts loading, and stores the game friends label as recommendType, which
 * FriendListResponseHandler checks before adding results.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.view.View;
import android.widget.LinearLayout;

import com.lanvanex.rockuapps.community.R;

class GameTabClickListener implements View.OnClickListener {
    final ChatFriendSearchFragment fragment;
    final LinearLayout layout;

    GameTabClickListener(ChatFriendSearchFragment fragment, LinearLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    // Switches to the game friends tab and reloads the list from the first page.
    @Override
    public void onClick(View view) {
        // A tap on the tab that is already selected does nothing, so the current results are kept.
        if (!layout.isSelected()) {
            fragment.highlightTab(R.id.rocku_find_friend_recommend_friend_game,
                    R.id.rocku_find_friend_recommend_friend_game_text);
            fragment.page = 1;
            fragment.maxPage = 1;
            fragment.gameFriendResults.clear();
            fragment.friendResults.clear();
            fragment.gameFriendAdapter.notifyDataSetChanged();
            fragment.showResultView(R.id.rocku_find_friends_recommend_list_container);
            fragment.loadMediaFriends();
            fragment.recommendType = fragment.getResources().getString(R.string.rocku_find_friend_game_friends);
        }
    }
}
