/*
 * Finishes an avatar click on the UI thread: tells whichever known activity hosts the adapter
 * about the selection, enables its select button, then highlights the clicked frame and records it
 * as the adapter's selectedLayout.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.app.Activity;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.modules.chat.SelectChatRoomIconActivity;

class AvatarSelectRunnable implements Runnable {
    final AvatarClickListener listener;

    AvatarSelectRunnable(AvatarClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The adapter's context must be an Activity or this cast throws; any other activity type
        // gets only the highlight.
        Activity activity = (Activity)listener.adapter.getContext();
        if (activity instanceof SelectAvatarViewActivity) {
            ((SelectAvatarViewActivity)activity).onAvatarSelected(listener.adapter);
            ((SelectAvatarViewActivity)activity).enableSelectButton();
        } else if (activity instanceof SelectChatRoomIconActivity) {
            ((SelectChatRoomIconActivity)activity).onAvatarSelected(listener.adapter);
            ((SelectChatRoomIconActivity)activity).enableSelectButton();
        }
        listener.layouts[listener.index].setBackgroundColor(listener.adapter.getContext().getResources().getColor(R.color.submit_button_sarface));
        listener.adapter.selectedLayout = listener.layouts[listener.index];
    }
}
