/*
 * Handles a tap on the recommend tab: it selects the tab, empties both result lists, redraws the
 * picker list, shows the recommend pane and requests fresh recommendations.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.view.View;
import android.widget.LinearLayout;

import com.lanvanex.rockuapps.community.R;

class TabClickListener implements View.OnClickListener {

    final ChatFriendSearchFragment owner;
    final LinearLayout tab;

    TabClickListener(ChatFriendSearchFragment owner, LinearLayout tab) {
        this.owner = owner;
        this.tab = tab;
    }

    @Override
    public void onClick(View v) {
        // A tap on a tab whose view reports itself selected does nothing.
        if(!tab.isSelected()) {
            owner.highlightTab(R.id.rocku_find_friend_recommend_friend_profile, R.id.rocku_find_friend_recommend_friend_profile_text);
            // Both lists are cleared so the fresh response is not skipped as duplicates by
            // containsFriend; only the picker adapter is told to redraw.
            owner.gameFriendResults.clear();
            owner.friendResults.clear();
            owner.gameFriendAdapter.notifyDataSetChanged();
            owner.showResultView(R.id.rocku_find_friends_recommend_list_container);
            owner.loadRecommendedFriends();
            // RecommendFriendsHandler only appends results while recommendType equals this string.
            owner.recommendType = owner.getResources().getString(R.string.rocku_find_friend_recommend_friends);
        }
    }
}
