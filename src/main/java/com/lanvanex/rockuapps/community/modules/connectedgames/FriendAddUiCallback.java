/*
 * On the UI thread, fetches the user's profile by id through CommunityApi and chains a
 * FriendAddRefreshCallback. It does nothing if the fragment has no activity or the activity is
 * finishing.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

class FriendAddUiCallback implements Runnable {
    final FriendAddTask parent;

    FriendAddUiCallback(FriendAddTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (this.parent.fragment.getActivity() == null || this.parent.fragment.getActivity().isFinishing()) {
            return;
        }
        com.lanvanex.rockuapps.community.util.CommunityApi.fetchProfileById(this.parent.userId, this.parent.fragment.activity, new FriendAddRefreshCallback(this));
    }
}
