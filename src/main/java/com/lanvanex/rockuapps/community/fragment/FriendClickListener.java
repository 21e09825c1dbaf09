/*
 * Opens a user's profile when a friend row is tapped. A ProfileFragment replaces the container
 * named by the bundle's parentId, and the list stays on the back stack.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.lanvanex.rockuapps.community.modules.chat.OnFriendItemClickListener;
import com.lanvanex.rockuapps.community.modules.connectedgames.ProfileFragment;

class FriendClickListener implements OnFriendItemClickListener {
    final TutorialRecommendFriendsFragment owner;
    final Bundle bundle;

    FriendClickListener(final TutorialRecommendFriendsFragment owner, final Bundle bundle) {
        this.owner = owner;
        this.bundle = bundle;
    }

    @Override
    public void onFriendItemClick(String userId, int pos) {
        FragmentTransaction ft = owner.getFragmentManager().beginTransaction();
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        // Builds a fresh Bundle from the shared one, so adding user_id leaves the bundle used for
        // later taps unchanged.
        args.putAll(bundle);
        args.putString("user_id", userId);
        fragment.setArguments(args);
        ft.replace(bundle.getInt("parentId"), fragment, ProfileFragment.TAG);
        // The back stack entry lets the back button return from the profile to the list.
        ft.addToBackStack("user_profile");
        ft.commit();
    }
}
