/*
 * Plain holder for one chat list row's text, image and container views, with no behaviour of its
 * own.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ChatItemViewHolder {
    TextView titleView;
    TextView subtitleView;
    TextView countView;
    TextView timeView;
    TextView nameView;
    ImageView icon;
    View container;
}
