/*
 * Holds the views of one chat message row so binding avoids repeated lookups. ImageMessageData
 * fills the sentLayout group and TextMessageData the receivedLayout group; both hide statusLayout
 * and systemLayout.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MessageViewHolder {
    LinearLayout statusLayout;
    TextView dateView;
    TextView titleView;
    LinearLayout sentLayout;
    FrameLayout imageContainer;
    ImageView imageView;
    TextView textView;
    ProgressBar progressBar;
    View errorView;
    LinearLayout receivedLayout;
    ImageView iconView;
    TextView nameView;
    FrameLayout thumbnailContainer;
    ImageView thumbnailView;
    TextView bodyView;
    TextView timeView;
    LinearLayout systemLayout;
    TextView countView;
}
