/*
 * Calls loadFriends on the fragment reached through the handler's ChatRoomLoader, passing a
 * ChatReloadRunnable that calls loadMoreFriends.
 */
package com.lanvanex.rockuapps.community.modules.chat;

class ChatRoomRefreshTask implements Runnable {

    final ChatRoomLoadedHandler parent;

    ChatRoomRefreshTask(final ChatRoomLoadedHandler parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.task.fragment.loadFriends(new ChatReloadRunnable(parent.task.fragment));
    }
}
