/*
 * Adapts the fragment ActionCallback hook so that each onAction call makes the chat fragment
 * re-check its room status.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import com.lanvanex.rockuapps.community.fragment.ActionCallback;

class ChatFragmentListener extends ActionCallback {
    private final ChatMessageFragment chatFragment;

    ChatFragmentListener(ChatMessageFragment parent) {
        this.chatFragment = parent;
    }

    @Override
    public void onAction() {
        this.chatFragment.checkRoomStatus();
    }
}
