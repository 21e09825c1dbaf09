/*
 * Runs on the UI thread, posted by ChatRoomLoader, and passes a ChatRoomRefreshTask for the same
 * fragment to ChatFriendPickerFragment.runIfActive.
 */
package com.lanvanex.rockuapps.community.modules.chat;

class ChatRoomLoadedHandler implements Runnable {

    final ChatRoomLoader task;

    ChatRoomLoadedHandler(final ChatRoomLoader task) {
        this.task = task;
    }

    @Override
    public void run() {
        ChatFriendPickerFragment.runIfActive(task.fragment, new ChatRoomRefreshTask(this));
    }
}
