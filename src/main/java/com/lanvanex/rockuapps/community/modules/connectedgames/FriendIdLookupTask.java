/*
 * Creates a CommunityRepository for the fragment's activity and passes it, with this task, to a
 * FriendIdLookupCallback run through CommunityApi.runInBackground. The callback reads userId and
 * fragment from this task.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import com.lanvanex.rockuapps.community.CommunityRepository;

class FriendIdLookupTask implements Runnable {
    final ProfileFragment fragment;
    final String userId;

    FriendIdLookupTask(ProfileFragment fragment, String userId) {
        this.fragment = fragment;
        this.userId = userId;
    }

    @Override
    public void run() {
        CommunityRepository friendDb = new CommunityRepository(this.fragment.activity);
        com.lanvanex.rockuapps.community.util.CommunityApi.runInBackground(new FriendIdLookupCallback(this, friendDb));
    }
}
