/*
 * Click handler for the Facebook option in the share dialog of ThreadListFragment. It records a
 * history entry with type 2 for the thread, closes the dialog, and shares the thread's Facebook
 * url through ContentDetailFragment.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.app.Dialog;
import android.view.View;

import com.lanvanex.rockuapps.community.MainActivity;
import com.lanvanex.rockuapps.community.core.FeedItem;
import com.lanvanex.rockuapps.community.util.CommunityApi;

class ThreadFacebookShareListener implements View.OnClickListener {
    final ThreadListFragment fragment;
    final FeedItem thread;
    final Dialog dialog;

    ThreadFacebookShareListener(ThreadListFragment fragment, FeedItem thread, Dialog dialog) {
        this.fragment = fragment;
        this.thread = thread;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        CommunityApi.recordHistory(fragment.getActivity(), thread, fragment.getGame(), "", 2);
        dialog.dismiss();
        // The cast requires the hosting activity to be a MainActivity.
        ContentDetailFragment.shareToFacebook((MainActivity) fragment.getActivity(), thread.getShare().getFacebookUrl());
    }
}
