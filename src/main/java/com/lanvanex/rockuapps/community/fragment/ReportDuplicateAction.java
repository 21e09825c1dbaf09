/*
 * Confirm callback that reports a thread at its list position through
 * ThreadListFragment.reportMessage, using the already-reported text as the message, and then runs
 * the base onConfirm.
 */
package com.lanvanex.rockuapps.community.fragment;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.core.FeedItem;

class ReportDuplicateAction extends ActionCallback {
    final FeedItem thread;
    final int position;
    final ThreadListFragment f;

    ReportDuplicateAction(final ThreadListFragment fragment, final FeedItem item, final int position) {
        super();
        f = fragment;
        this.thread = item;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        String message = f.getString(R.string.rocku_report_already_content);
        f.reportMessage(thread, position, message);
        super.onConfirm();
    }
}
