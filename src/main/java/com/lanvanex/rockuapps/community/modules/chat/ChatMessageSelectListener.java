/*
 * Routes a tap on a list row by item type: the user's own messages (ImageMessageData) open the
 * options dialog for that position, other users' messages open the sender lookup, and any other
 * item does nothing.
 */
package com.lanvanex.rockuapps.community.modules.chat;

class ChatMessageSelectListener implements OnMessageSelectedListener {
	final ChatMessageFragment fragment;

	ChatMessageSelectListener(ChatMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onMessageSelected(int pos) {
		if (fragment.adapter.getItem(pos) instanceof ImageMessageData) {
			fragment.showMessageOptions(pos);

		} else if (fragment.adapter.getItem(pos) instanceof TextMessageData) {
			fragment.showUserDialog((TextMessageData) fragment.adapter.getItem(pos));
		}
	}
}
