/*
 * Retries a message from the message menu: only image message items are re-posted, and the menu
 * dialog closes in every case.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.view.View;

import com.lanvanex.rockuapps.community.util.CommunityApi;

class ResendClickListener implements View.OnClickListener {
    private final BindMessageMenuRunnable bindMenuRunnable;

    ResendClickListener(BindMessageMenuRunnable parent) {
        this.bindMenuRunnable = parent;
    }
    
    @Override
    public void onClick(View v) {
        ChatItem item = (ChatItem)bindMenuRunnable.chatFragment.adapter.getItem(bindMenuRunnable.position);
        if (item instanceof ImageMessageData) {
            ImageMessageData data = (ImageMessageData)item;
            // The flags are reset and the adapter refreshed before the post, so the row is redrawn
            // with the new upload state.
            data.uploading = true;
            data.failed = false;
            bindMenuRunnable.chatFragment.adapter.notifyDataSetChanged();
            // Reuses the item's own thumbnail and file, with a new UploadCallback bound to this
            // item.
            CommunityApi.postChatMessage(bindMenuRunnable.chatFragment.activity, data, data.getThumbnail(),
                    data.getImageFile(), new UploadCallback(bindMenuRunnable.chatFragment, data), bindMenuRunnable.chatFragment.refreshTask);
        }
        bindMenuRunnable.dialog.getDialog().dismiss();
    }
}
