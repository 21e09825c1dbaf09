/*
 * Action callback that, on confirm, asks the fragment to report the comment at the given position
 * with the rocku_report_already_content string as the message, then runs the base onAction.
 */
package com.lanvanex.rockuapps.community.fragment;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.core.Comment;

class ReportedNoticeAction extends ActionCallback {

    final ContentDetailFragment fragment;
    final Comment post;
    final int position;

    ReportedNoticeAction(final ContentDetailFragment fragment, final Comment post, final int position) {
        this.fragment = fragment;
        this.post = post;
        this.position = position;
    }

    @Override
    public void onAction() {
        fragment.reportMessage(post, position, fragment.getString(R.string.rocku_report_already_content));
        super.onAction();
    }
}
