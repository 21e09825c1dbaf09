/*
 * Wraps one friend's JSON object and knows how to inflate, hold and fill a list row for it.
 * FriendListAdapter calls inflateView and createHolder only for new rows, and bindHolder for every
 * row shown.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lanvanex.rockuapps.community.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendItem {
	JSONObject json;

	FriendItem(JSONObject aFriend) {
		this.json = aFriend;
	}

	public View inflateView(LayoutInflater inflater, ViewGroup parent) {
		return inflater.inflate(R.layout.profile_friend_list_layout, parent, false);
	}

	public ViewHolder createHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.icon = (ImageView) convertView.findViewById(R.id.profile_friend_list_icon);
		holder.title = (TextView) convertView.findViewById(R.id.profile_friend_list_user_name);
		holder.actionButton = (Button) convertView.findViewById(R.id.profile_friend_list_btn);
		holder.subtitle = (TextView) convertView.findViewById(R.id.profile_friend_list_bio);
		return holder;
	}

	public JSONObject getJson() {
		return this.json;
	}

	/**
	 * A missing user_name throws before anything is set, so the row keeps whatever a recycled view
	 * showed, and the exception is only printed.
	 */
	public void bindHolder(ViewHolder holder, Context context) {
		try {
			holder.title.setText(this.json.getString("user_name"));
			if (this.json.has("introduction")) {
				holder.subtitle.setText(this.json.getString("introduction"));
			} else {
				// Cleared explicitly so a recycled row does not keep another friend's bio.
				holder.subtitle.setText("");
			}
			try {
				// Stays null when the key is absent. Placeholder and error both use the default
				// user icon. Any exception here is only printed, so the name and bio already set
				// stay in place.
				String url = null;
				if (this.json.has("user_icon_url")) {
					url = this.json.getString("user_icon_url");
				}
				Picasso.with(context).load(url).placeholder(R.drawable.com_lanvanex_rockuapps_icon_user_default).error(R.drawable.com_lanvanex_rockuapps_icon_user_default).fit().centerCrop().into(holder.icon);
			} catch (Exception ex) {
				System.out.println((String) ("e:" + ex.getMessage()));
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}
}
