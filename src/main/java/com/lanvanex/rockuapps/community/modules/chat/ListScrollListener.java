/*
 * Pages the recommend list: when the list is scrolled to its last row, it asks for more rows from
 * recommend_friends or from relationship_in_media, depending on recommendType. onScroll fires many
 * times per gesture, so the loading flags in the fragment are what keep the requests from
 * repeating.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.view.View;
import android.widget.AbsListView;

import com.lanvanex.rockuapps.community.R;

class ListScrollListener implements AbsListView.OnScrollListener {

    final ChatFriendSearchFragment fragment;

    ListScrollListener(ChatFriendSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Row 0 at the top means no scroll has happened yet, which includes a list shorter than
        // the screen, so nothing loads in that case.
        if (firstVisibleItem == 0) {
            return;
        }

        // Example: 20 rows, 8 visible, first visible 12 gives 20 - 8 = 12, so the last row is on
        // screen.
        if ((totalItemCount - visibleItemCount) == firstVisibleItem) {
            // getChildAt indexes only the rows currently laid out, so for index 19 with 8 children
            // it returns null, bottom becomes 0 and a load starts.
            View v = fragment.recommendList.getChildAt(totalItemCount - 1);
            int bottom = (v == null) ? 0 : v.getBottom();
            if (bottom == 0 ) {

                if (fragment.recommendType.equalsIgnoreCase(fragment.getResources().getString(R.string.rocku_find_friend_recommend_friends))) {
                    fragment.showResultView(R.id.rocku_find_friends_recommend_list_container);
                    fragment.loadRecommendedFriends();
                } else {
                    fragment.showResultView(R.id.rocku_find_friends_recommend_list_container);
                    fragment.loadMediaFriends();
                }
            }
        }
    }
}
