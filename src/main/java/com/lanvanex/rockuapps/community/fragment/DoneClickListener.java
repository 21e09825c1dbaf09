/*
 * Wires the tutorial's done button so that a tap replaces the recommend container with the game
 * list, through the owning fragment.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.view.View;

class DoneClickListener implements View.OnClickListener {
    final TutorialRecommendFriendsFragment owner;

    DoneClickListener(final TutorialRecommendFriendsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showRecommendFragment();
    }
}
