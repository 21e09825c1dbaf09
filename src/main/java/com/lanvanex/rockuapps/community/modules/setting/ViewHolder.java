/*
 * Holds the icon, title, subtitle and action button views of one list row.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    ImageView icon;
    TextView title;
    TextView subtitle;
    Button actionButton;
}
