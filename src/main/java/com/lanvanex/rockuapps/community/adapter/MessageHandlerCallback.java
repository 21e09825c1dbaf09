/*
 * Takes the sorted thread list that ThreadPagingAdapter posts to its handler and appends only the
 * entries past allItems' current size; with 20 held and 25 received, entries 20 to 24 are added.
 * It flags the adapter as exhausted when the list is no longer than items, then requests another
 * load.
 */
package com.lanvanex.rockuapps.community.adapter;

import android.os.Handler;
import android.os.Message;

import com.lanvanex.rockuapps.community.core.FeedItem;

import java.util.List;

class MessageHandlerCallback implements Handler.Callback {
	final ThreadPagingAdapter owner;

	MessageHandlerCallback(ThreadPagingAdapter owner) {
		this.owner = owner;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.obj != null) {
			List<FeedItem> list = (List<FeedItem>) msg.obj;

			if(list.size() <= owner.items.size()) {
				owner.exhausted = true;
			}

			for (int i = owner.allItems.size(); i < list.size(); i++) {
				owner.allItems.add(list.get(i));
			}

			owner.loadRequested = true;
		}

		return true;
	}
}
