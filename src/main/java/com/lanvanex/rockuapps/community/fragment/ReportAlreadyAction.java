/*
 * Confirm callback that asks ContentDetailFragment to load the thread's message for a report,
 * passing -1 as the position together with the already-reported text.
 */
package com.lanvanex.rockuapps.community.fragment;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.core.FeedItem;

class ReportAlreadyAction extends ActionCallback {
    final FeedItem thread;
    final ContentDetailFragment f;

    ReportAlreadyAction(final ContentDetailFragment fragment, final FeedItem item) {
        super();
        f = fragment;
        thread = item;
    }

    @Override
    public void onConfirm() {
        String message = f.getString(R.string.rocku_report_already_content);
        f.loadThreadForReport(thread.getMessage(), -1, message);
        // The base onConfirm runs only after the report load has started.
        super.onConfirm();
    }
}
