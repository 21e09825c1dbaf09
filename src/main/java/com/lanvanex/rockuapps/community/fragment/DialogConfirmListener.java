/*
 * Handles the confirm click of a dialog about a thread: it records a history entry for the thread,
 * closes the dialog, and then asks ThreadListFragment to share the thread.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.app.Dialog;
import android.view.View;

import com.lanvanex.rockuapps.community.core.FeedItem;
import com.lanvanex.rockuapps.community.core.GameInfo;
import com.lanvanex.rockuapps.community.util.CommunityApi;

class DialogConfirmListener implements View.OnClickListener {
    final Dialog dialog;
    final FeedItem thread;
    final ThreadListFragment f;

    DialogConfirmListener(final ThreadListFragment fragment, final FeedItem item, final Dialog dlg) {
        f = fragment;
        thread = item;
        dialog = dlg;
    }

    @Override
    public void onClick(final View v) {
        // The game info is rebuilt from the "game" bundle in the fragment's arguments, so those
        // arguments must exist and hold that key. The empty string and 3 are passed to
        // recordHistory unchanged.
        CommunityApi.recordHistory(f.getActivity(), thread,
                GameInfo.fromBundle(f.getArguments().getBundle("game")), "", 3);
        dialog.dismiss();
        f.shareThread(thread);
    }
}
