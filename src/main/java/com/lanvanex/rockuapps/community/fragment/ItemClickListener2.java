/*
 * Opens the photo detail of one comment in ContentDetailFragment when one of its views is clicked.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.view.View;

import com.lanvanex.rockuapps.community.core.Comment;

class ItemClickListener2 implements View.OnClickListener {
    final ContentDetailFragment f;
    final Comment comment;

    ItemClickListener2(final ContentDetailFragment fragment, final Comment item) {
        this.f = fragment;
        comment = item;
    }

    @Override
    public void onClick(final View v) {
        // The clicked view's tag must hold an Integer; a tag of another type throws
        // ClassCastException here.
        f.openPhotoDetail(this.comment, (Integer) v.getTag());
    }
}
