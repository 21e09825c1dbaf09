/*
 * Calls CommunityApi.leaveChatRoom with the fragment's activity and the room id found by
 * FriendIdLookupCallback, which is stored here as userId, and passes null as the last argument.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

class FriendIdResultTask implements Runnable {
    final FriendIdLookupCallback parent;
    final String userId;

    FriendIdResultTask(FriendIdLookupCallback parent, String userId) {
        this.parent = parent;
        this.userId = userId;
    }

    @Override
    public void run() {
        com.lanvanex.rockuapps.community.util.CommunityApi.leaveChatRoom(this.parent.parent.fragment.activity, this.userId, null);
    }
}
