/*
 * Groups the card, icon, name, description and duration views of one category row, plus the
 * CategoryAdapter that created it.
 */
package com.lanvanex.rockuapps.community.adapter;

import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.TextView;

class CategoryViewHolder {
	final CategoryAdapter adapter;
	CardView card;
	public ImageView icon;
	public TextView name;
	public TextView description;
	public TextView duration;

	CategoryViewHolder(CategoryAdapter adapter) {
		this.adapter = adapter;
	}
}
