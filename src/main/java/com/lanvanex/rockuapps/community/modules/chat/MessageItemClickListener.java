/*
 * Routes a tap on a chat row by item type: image messages open the message options menu, text
 * messages open the user dialog, and any other item type is ignored.
 */
package com.lanvanex.rockuapps.community.modules.chat;

class MessageItemClickListener implements OnMessageSelectedListener {
    private final ChatMessageFragment chatFragment;

    MessageItemClickListener(ChatMessageFragment parent) {
        this.chatFragment = parent;
    }

    @Override
    public void onMessageSelected(int position) {
        if (this.chatFragment.adapter.getItem(position) instanceof ImageMessageData) {
            this.chatFragment.showMessageOptions(position);
        } else if ((this.chatFragment.adapter.getItem(position) instanceof TextMessageData)) {
            this.chatFragment
                    .showUserDialog((TextMessageData)this.chatFragment.adapter.getItem(position));
        }
    }
}
