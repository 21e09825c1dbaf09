/*
 * Opens the profile of a person tapped in the recommend list. The host's arguments are copied and
 * the tapped user_id added, then a ProfileFragment replaces the content of the container whose id
 * is the host's parentId argument. The transaction goes on the back stack, so back returns to the
 * search screen.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.lanvanex.rockuapps.community.modules.connectedgames.ProfileFragment;

class FriendClickHandler implements OnFriendItemClickListener {

    final ChatFriendSearchFragment host;

    FriendClickHandler(ChatFriendSearchFragment host) {
        this.host = host;
    }

    @Override
    public void onFriendItemClick(String userId, int pos) {
        ProfileFragment f = new ProfileFragment();
        Bundle args = new Bundle();
        if(host.getArguments() != null)
            args.putAll(host.getArguments());
        args.putString("user_id", userId);
        f.setArguments(args);
        FragmentTransaction ft = host.getFragmentManager().beginTransaction();
        // parentId is set by ChatFriendSearchFragment.newInstance.
        ft.replace(host.getArguments().getInt("parentId"), f, ProfileFragment.class.getName()).addToBackStack(ProfileFragment.class.getName()).commit();
    }
}
