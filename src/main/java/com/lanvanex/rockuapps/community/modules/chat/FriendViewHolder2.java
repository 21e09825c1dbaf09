/*
 * Caches one friend row's views; createViewHolder fills it and getView stores it in the view tag.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.TextView;

public class FriendViewHolder2
{
	ImageView avatar;
	TextView nameText;
	TextView statusText;
	CardView addButton;
	CardView pendingButton;
}
