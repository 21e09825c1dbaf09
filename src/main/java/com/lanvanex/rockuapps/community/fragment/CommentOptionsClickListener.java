/*
 * Maps a tapped index in the comment options dialog to a fragment call, using the fragment,
 * comment, list position and reply flag held by the handler that built the dialog.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.content.DialogInterface;

class CommentOptionsClickListener implements DialogInterface.OnClickListener {

    final CommentOptionsHandler parent;
    /**
     * The "exist" flag read from the options response; when it is true for a comment that is not a
     * reply, index 1 does nothing.
     */
    final boolean exists;

    CommentOptionsClickListener(CommentOptionsHandler parent, boolean exists) {
        this.parent = parent;
        this.exists = exists;
    }

    @Override
    public void onClick(DialogInterface alertDialog, int item) {
        switch (item) {
            case 0: {
                // open profile
                parent.fragment.onProfileClick(parent.post);
                break;
            }
            // Index 1 deletes for replies and reports otherwise, unless exists is set; index 2 and
            // any higher index fall through without action.
            case 1: {
                if (parent.isReply) {
                    // delete
                    parent.fragment.deleteMessage(parent.post, parent.position);

                } else if (!exists) {
                    // report
                    parent.fragment.confirmReport(parent.post, parent.position);
                }
                break;
            }
            case 2: {
                // cancel
                break;
            }
        }
    }
}
