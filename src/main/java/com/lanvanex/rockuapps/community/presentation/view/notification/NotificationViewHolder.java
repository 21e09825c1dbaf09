/*
 * Caches the four child views of a notification row and is stored as the row view's tag, so
 * NotificationAdapter can reuse them without repeated lookups.
 */
package com.lanvanex.rockuapps.community.presentation.view.notification;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NotificationViewHolder {

    public LinearLayout container;
    public ImageView icon;
    public TextView date;
    public TextView description;
}
