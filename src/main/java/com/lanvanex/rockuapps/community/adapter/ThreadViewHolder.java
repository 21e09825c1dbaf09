/*
 * Holds the title, subtitle, icon, card and duration views of one row, plus the GameListAdapter it
 * belongs to.
 */
package com.lanvanex.rockuapps.community.adapter;

import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.TextView;

class ThreadViewHolder {
	final GameListAdapter adapter;
	public TextView title;
	public TextView subtitle;
	public ImageView icon;
	public CardView card;
	public TextView duration;

	ThreadViewHolder(GameListAdapter adapter) {
		this.adapter = adapter;
	}
}
