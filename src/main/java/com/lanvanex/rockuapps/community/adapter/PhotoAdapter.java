/*
 * Shows thumbnails for a list of local photo file paths, each with a remove button. A tap on
 * remove passes the row position to the registered PhotoRemoveCallback, which can then call
 * removePhoto to drop the path and refresh the grid.
 */
package com.lanvanex.rockuapps.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.core.StringUtils;

import java.io.File;
import java.util.List;

public class PhotoAdapter extends BaseAdapter {
	private Context context;
	/**
	 * This is the caller's own list object, so removePhoto removes the path from the caller's list
	 * too.
	 */
	private List<String> photoPaths;

	PhotoRemoveCallback removeListener;

	public PhotoAdapter(Context context, List<String> photoPaths) {
		this.context = context;
		this.photoPaths = photoPaths;
	}

	public void removePhoto(int position) {
		photoPaths.remove(position);
		this.notifyDataSetChanged();
	}

	public void setRemoveListener(PhotoRemoveCallback listener) {
		removeListener = listener;
	}

	@Override
	public int getCount() {
		return photoPaths.size();
	}

	@Override
	public Object getItem(int position) {
		return photoPaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		if (v == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			v = inflater.inflate(R.layout.custom_thread_photo_item, parent, false);
		}

		ImageView ivThumb = (ImageView) v.findViewById(R.id.image);
		ImageView btnRemove = (ImageView) v.findViewById(R.id.close);

		// Each bind creates a new listener holding this row's position. After removePhoto calls
		// notifyDataSetChanged, the rows are bound again with their shifted positions.
		btnRemove.setOnClickListener(new PhotoRemoveListener(this, position));
		if (!StringUtils.isEmpty(photoPaths.get(position))) {
			Picasso.with(context)
					.load(new File(photoPaths.get(position)))
					.into(ivThumb);
		}

		return v;
	}
}
