/*
 * Leaves the tutorial when the start button is tapped, by launching MainActivity from the owner's
 * activity.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.content.Intent;
import android.view.View;

import com.lanvanex.rockuapps.community.MainActivity;

class StartClickListener2 implements View.OnClickListener {
    final TutorialRecommendFriendsFragment owner;

    StartClickListener2(final TutorialRecommendFriendsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.activity, MainActivity.class);
        owner.startActivity(intent);
        // Finishing the host activity keeps the back button from returning to the tutorial.
        owner.activity.finish();
    }
}
