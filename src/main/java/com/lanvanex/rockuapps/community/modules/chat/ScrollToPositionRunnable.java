/*
 * Finishes a latest-messages load on the UI thread. It publishes the unread count for the chat
 * tab, then moves the list selection to the first unread message or, when there is none, to the
 * last row.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.widget.ListView;

import com.lanvanex.rockuapps.community.Tab;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.ChatUnreadEvent;

class ScrollToPositionRunnable implements Runnable {
    final ScrollAfterMarkRunnable scrollAfterMark;
    final int position;

    ScrollToPositionRunnable(ScrollAfterMarkRunnable parent, int position) {
        this.scrollAfterMark = parent;
        this.position = position;
    }

    @Override
    public void run() {
        if (scrollAfterMark.markRead.loadRunnable.chatFragment.getActivity() == null || scrollAfterMark.markRead.loadRunnable.chatFragment.getActivity().isFinishing()) {
            return;
        }
        // The position here is the unread count from countUnread, not a list index.
        BusProvider.getBus().post(new ChatUnreadEvent(Tab.TAB_CHAT.getIndex(), this.position));
        // This index comes from MarkMessagesReadRunnable through the parent, and -1 means no
        // unread message was found.
        if (scrollAfterMark.position != -1) {
            ((ListView) scrollAfterMark.markRead.loadRunnable.chatFragment.listView.getRefreshableView()).setSelection(scrollAfterMark.position);
        } else {
            ((ListView) scrollAfterMark.markRead.loadRunnable.chatFragment.listView.getRefreshableView()).setSelection(scrollAfterMark.markRead.loadRunnable.chatFragment.adapter.getCount() - 1);
        }
    }
}
