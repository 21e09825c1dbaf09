/*
 * Click listener that forwards any tap to the fragment's thread-like handler, ignoring which view
 * was clicked.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.view.View;

class ThreadLikeClickListener implements View.OnClickListener {

    final ContentDetailFragment fragment;

    ThreadLikeClickListener(final ContentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onThreadLikeClick();
    }

}
