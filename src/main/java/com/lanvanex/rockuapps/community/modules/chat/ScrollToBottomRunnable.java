/*
 * Moves the chat list selection either to its last row or to a row counted back from the end.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.widget.ListView;

class ScrollToBottomRunnable implements Runnable {
    private final ChatMessageFragment chatFragment;
    private final int offset;
    private final int mode;

    ScrollToBottomRunnable(ChatMessageFragment parent, int mode, int offset) {
        this.chatFragment = parent;
        this.mode = mode;
        this.offset = offset;
    }

    @Override
    public void run() {
        // Any nonzero mode selects the last row, while mode 0 steps back offset rows; for example,
        // 20 rows with offset 5 select index 14.
        if (this.mode != 0) {
            ((ListView)this.chatFragment.listView.getRefreshableView())
                    .setSelection(this.chatFragment.adapter.getCount() - 1);
        } else {
            ((ListView)this.chatFragment.listView.getRefreshableView())
                    .setSelection(this.chatFragment.adapter.getCount() - this.offset - 1);
        }
    }
}
