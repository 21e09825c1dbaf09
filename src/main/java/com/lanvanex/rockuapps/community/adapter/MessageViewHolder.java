/*
 * Holds the views of one message row, so MessageListAdapter2.getView looks them up only when the
 * row is inflated and reuses them through the row's tag afterwards. The adapter fills the public
 * fields right after construction, and the adapter field keeps the owning adapter.
 */
package com.lanvanex.rockuapps.community.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvanex.rockuapps.community.view.RoundedImageView;

    /*package*/ class MessageViewHolder {

        final MessageListAdapter2 adapter;

        MessageViewHolder(MessageListAdapter2 messageListAdapter) {
            this.adapter = messageListAdapter;
        }

        public RoundedImageView smallAvatar;
        public RoundedImageView mainAvatar;
        public TextView userName;
        public TextView duration;
        public TextView messageText;
        public ImageView image;
        public ImageView moreButton;
        public TextView likeButton;
        public TextView likeCountText;
        public LinearLayout likeCountLayout;
        public TextView replyButton;
        public LinearLayout socialInfo;
    }
