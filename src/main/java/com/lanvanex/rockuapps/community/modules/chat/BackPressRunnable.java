/*
 * Performs a back press on the chat fragment's activity, but only when getActivity() is non-null,
 * not finishing, and a MainActivity; otherwise it does nothing.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import com.lanvanex.rockuapps.community.MainActivity;

class BackPressRunnable implements Runnable {
    final ChatMessageFragment chatFragment;

    BackPressRunnable(ChatMessageFragment parent) {
        this.chatFragment = parent;
    }

    @Override
    public void run() {
        if (this.chatFragment.getActivity() != null && !this.chatFragment.getActivity().isFinishing()) {
            if (this.chatFragment.getActivity() instanceof MainActivity) {
                this.chatFragment.activity.onBackPressed();
            }
        }
    }
}
