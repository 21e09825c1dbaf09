/*
 * After a friend-list reload, closes the progress dialog, queues an empty-state refresh through
 * runIfActive, and then clears the fragment's loadingMore flag.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.app.ProgressDialog;

class ChatDismissTask implements Runnable {

    final ChatFriendPickerFragment fragment;

    final ProgressDialog dialog;

    ChatDismissTask(final ChatFriendPickerFragment fragment, final ProgressDialog dialog) {
        this.fragment = fragment;

        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();

        ChatFriendPickerFragment.runIfActive(fragment, new ChatLoadRunnable(this));
        // Reset after the dismissal and the runIfActive call, so another load can start.
        fragment.loadingMore = false;
    }
}
