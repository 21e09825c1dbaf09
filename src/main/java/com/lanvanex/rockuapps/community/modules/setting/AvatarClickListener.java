/*
 * Handles a tap on one avatar slot by storing its flat grid index on the adapter and posting an
 * AvatarSelectRunnable to finish the selection.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

class AvatarClickListener implements View.OnClickListener {
    final AvatarGridAdapter adapter;
    final int position;
    final FrameLayout[] layouts;
    final int index;

    AvatarClickListener(AvatarGridAdapter adapter, int position, FrameLayout[] layouts, int index)
    {
        this.adapter = adapter;
        this.position = position;
        this.layouts = layouts;
        this.index = index;
    }

    @Override
    public void onClick(View view)
    {
        adapter.selectedPosition = this.position;
        // The Handler uses the calling thread's looper, so the runnable runs only after this click
        // handler has returned.
        new Handler().post(new AvatarSelectRunnable(this));
    }
}
