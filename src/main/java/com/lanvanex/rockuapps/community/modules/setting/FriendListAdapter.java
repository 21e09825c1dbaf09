/*
 * Adapts FriendItem objects to list rows, reusing views through a ViewHolder stored as the row's
 * tag. Each bind sets a row click that opens the friend's profile, and tags the action button with
 * its position for the shared button listener.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.modules.chat.OnParentSelectedListener;

import java.util.List;

public class FriendListAdapter extends ArrayAdapter<FriendItem> {
	private View.OnClickListener buttonClickListener;
	private Context context;
	private LayoutInflater inflater;
	Fragment fragment;
	OnParentSelectedListener chatListener;
	/**
	 * Id of the container that FriendItemClickListener replaces with the profile screen.
	 */
	int parentId;

	public FriendListAdapter(Fragment fragment, int resourceId, List<FriendItem> objects, int parentId) {
		super(fragment.getContext(), resourceId, objects);
		this.fragment = fragment;
		this.context = fragment.getContext();
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.parentId = parentId;
	}

	public void setButtonClickListener(View.OnClickListener buttonClickListener) {
		this.buttonClickListener = buttonClickListener;
	}

	public void setChatListener(OnParentSelectedListener listener) {
		this.chatListener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		FriendItem item = (FriendItem) this.getItem(position);
		// New rows are inflated and get a holder, while recycled rows reuse the holder from their
		// tag, so every row has one.
		if (convertView == null) {
			convertView = item.inflateView(this.inflater, parent);
			holder = item.createHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		item.bindHolder(holder, this.context);
		((LinearLayout) convertView.findViewById(R.id.friend_item_layout)).setOnClickListener(new FriendItemClickListener(this, item));
		// The position tag is how RemoveFriendClickListener knows which item the button belongs
		// to. It is reset on each bind because rows are recycled.
		holder.actionButton.setTag(Integer.valueOf(position));
		holder.actionButton.setOnClickListener(this.buttonClickListener);
		return convertView;
	}
}
