/*
 * Calls notifyDataSetChanged on the fragment's adapter; like any adapter notification, it belongs
 * on the main thread.
 */
package com.lanvanex.rockuapps.community.modules.chat;

class NotifyAdapterRunnable implements Runnable {
	final ChatMessageFragment fragment;

	NotifyAdapterRunnable(ChatMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.adapter.notifyDataSetChanged();
	}
}
