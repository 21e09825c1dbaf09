package com.lanvanex.rockuapps.community.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a history row's child views so recycled rows skip findViewById; kept in the row's tag.
 */
class HistoryViewHolder {
    public ImageView thumbnail;
    public TextView titleText;
    public ImageView deleteIcon;
    public ImageView gameIcon;
    public ImageView userIcon;
    public TextView userName;
    public TextView dateText;
    public TextView actionTime;
    public TextView actionContent;

    final HistoryListAdapter adapter;

    HistoryViewHolder(HistoryListAdapter adapter) {
        this.adapter = adapter;
    }
}
