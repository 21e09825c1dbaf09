/*
 * Binds a JSON array of friend objects to list rows that each show only a rounded avatar. getCount
 * and getItem read the array directly, and getItemId is the row position. getView inflates a row
 * only when no recycled one is passed. It then loads the object's user_icon_url through Picasso,
 * with fixed placeholder and error drawables, scaled to fit and center-cropped.
 */
package com.lanvanex.rockuapps.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.squareup.picasso.Picasso;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.core.StringUtils;
import com.lanvanex.rockuapps.community.view.RoundedImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendListAdapter extends BaseAdapter {
  private Context context;
  private JSONArray friends;

  public FriendListAdapter(Context context, JSONArray friends) {
    this.context = context;
    this.friends = friends;
  }

  @Override
  public int getCount() {
    return friends.length();
  }

  @Override
  public Object getItem(int position) {
    // Stays null when the index holds no JSON object, so callers of getItem must handle a null
    // result.
    JSONObject jsonObject = null;
    try {
      jsonObject = friends.getJSONObject(position);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonObject;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.setting_friend_list_item, parent, false);
    }
      RoundedImageView avatar = (RoundedImageView) convertView.findViewById(R.id.setting_friend_list_item);
      try {
        // optString gives an empty string for a missing key, and the emptiness check below then
        // starts no image load for that row.
        String url = friends.getJSONObject(position).optString("user_icon_url");
        if (!StringUtils.isEmpty(url)) {
          Picasso.with(context)
                  .load(url)
                  .placeholder(android.R.drawable.ic_menu_camera)
                  .error(android.R.drawable.ic_delete)
                  .fit()
                  .centerCrop()
                  .into(avatar);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      }

    return convertView;
  }
}
