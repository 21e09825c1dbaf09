/*
 * Binds UpdateInfo entries to category rows. getView reuses or inflates a row, sets the title and
 * an optional description, and picks a highlighted or plain color scheme from isPickOut. It also
 * loads the icon URL with Picasso and formats the update time with a pattern that follows the
 * device locale.
 */
package com.lanvanex.rockuapps.community.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.core.StringUtils;
import com.lanvanex.rockuapps.community.core.UpdateInfo;

import java.text.SimpleDateFormat;
import java.util.List;

public class CategoryAdapter extends BaseAdapter {
	private Context context;
	private List<UpdateInfo> categories;
	private SimpleDateFormat dateFormat;

	public CategoryAdapter(Context context, List<UpdateInfo> categories) {
		this.context = context;
		this.categories = categories;

		// The pattern comes from the date_format string resource and the locale from the current
		// configuration, both read once here.
		this.dateFormat = new SimpleDateFormat(
				context.getResources().getString(R.string.date_format),
				context.getResources().getConfiguration().locale);
	}

	/**
	 * An empty string counts as blank, but a whitespace-only string such as " " does not.
	 */
	private boolean isNotBlank(String s) {
		return (s != null && s.length() > 0);
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions, including negative ones, return null instead of throwing.
		if (position >= 0 && position < categories.size()) {
			return categories.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			v = inflater.inflate(R.layout.custom_category_item, parent, false);
		}

		CategoryViewHolder holder = new CategoryViewHolder(this);
		holder.card = (CardView) v.findViewById(R.id.layout_content);
		holder.icon = (ImageView) v.findViewById(R.id.category_item_icon);
		holder.name = (TextView) v.findViewById(R.id.category_item_name);
		holder.description = (TextView) v.findViewById(R.id.category_item_des);
		holder.duration = (TextView) v.findViewById(R.id.category_item_duration);

		UpdateInfo category = categories.get(position);
		holder.name.setText(category.getTitle());

		// A null or empty description hides the view with GONE, so the row shows only the title
		// and the date.
		if (isNotBlank(category.getDescription())) {
			holder.description.setVisibility(View.VISIBLE);
			holder.description.setText(category.getDescription());
		} else {
			holder.description.setVisibility(View.GONE);
		}

		// Highlighted entries get the hot-topic background with white text and the others get
		// white with gray text. Both branches set every color, so a reused row keeps none from its
		// previous entry.
		if(category.isPickOut()){
			holder.card.setCardBackgroundColor(context.getResources().getColor(
					R.color.rocku_board_hot_toppic_background_color));
			holder.name.setTextColor(Color.WHITE);
			holder.description.setTextColor(Color.WHITE);
			holder.duration.setTextColor(Color.WHITE);
		}else{
			holder.card.setCardBackgroundColor(context.getResources().getColor(
					R.color.rocku_material_white));
			holder.name.setTextColor(Color.parseColor("#333333"));
			holder.description.setTextColor(Color.parseColor("#666666"));
			holder.duration.setTextColor(Color.parseColor("#666666"));
		}

		if (!StringUtils.isEmpty(category.getIcon())) {
			Picasso.with(context)
					.load(category.getIcon())
					.into(holder.icon);
		}

		try {
			// The value is read as seconds in a string, so "60" becomes 60 * 1000 = 60000 ms
			// before formatting. A null or non-numeric value throws here and leaves the duration
			// text unchanged.
			holder.duration.setText(this.dateFormat.format(Long.parseLong(category.getDurationUpdate()) * 1000));
		} catch (Exception ignored) {
		}

		return v;
	}
}
