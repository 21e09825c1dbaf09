/*
 * Backs a list of games with a cache of users keyed by media id, so a game is listed only when a
 * user record exists for it. cacheUsers must run before addItem, since the cache is created there.
 * getView fills each row with the game icon and, when a cached user matches, that user's name,
 * icon and a launch click. A connected-only flag controls the no-games notice and whether rows
 * with an id of zero or below are drawn.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.util.RockuLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaAdapter extends ArrayAdapter<MediaItem> {
  private LayoutInflater inflater;

  // users keyed by their media id
  private LongSparseArray<JSONObject> userCache;

  /**
   * When true, each row shows the no-games-connected notice and rows with non-positive ids stay
   * visible.
   */
  private boolean connectedOnly;

  public MediaAdapter(Context context, int resource, List<MediaItem> objects) {
    super(context, resource, objects);
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  public void cacheUsers(JSONArray userItems) {
    // Replaces any earlier cache; an entry without a readable "media_id" is logged and left out,
    // and a later duplicate id overwrites an earlier one.
    userCache = new LongSparseArray<JSONObject>();
    for (int i = 0; i < userItems.length(); i++) {

      try {
        JSONObject item = userItems.getJSONObject(i);
        userCache.put(item.getLong("media_id"), item);
      } catch (JSONException ex) {
        RockuLog.logDebug(ex.getMessage());
      }
    }
  }

  public void setConnectedOnly(boolean value) {
    connectedOnly = value;
  }

  public boolean addItem(MediaItem item) {
    boolean result = false;
    // Returns false without adding when no cached user has this item's id.
    if (userCache.get(item.id, null) != null) {
      this.add(item);
      result = true;
    }
    return result;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    final GameItem item = this.getItem(position);
    View view = convertView;
    if (view == null) {
      view = inflater.inflate(R.layout.bbs_listview_browse_on_connected_media, parent, false);
    }

    // Both branches set visibility because a recycled row keeps the state of its previous item.
    if (!connectedOnly) {
      view.findViewById(R.id.rocku_prof_no_games_connected).setVisibility(View.GONE);
    } else {
      view.findViewById(R.id.rocku_prof_no_games_connected).setVisibility(View.VISIBLE);
    }


    //User information
    View profileIcon = view.findViewById(R.id.prof);
    JSONObject friend;
    TextView userName;
    // The id must be positive and cached to link a user; otherwise the profile area is disabled.
    if (item.id > 0 && userCache != null && userCache.get(item.id, null) != null) {
      friend = userCache.get(item.id, null);
      userName = (TextView) view.findViewById(R.id.prof_name);
      try {
        userName.setText(friend.getString("user_name"));
      } catch (JSONException ex) {
        RockuLog.logDebug(ex.getMessage());
      }
      try {
        Picasso.with(getContext()).load(friend.getString("user_icon_url"))
          .placeholder(R.drawable.com_lanvanex_rockuapps_icon_user_default)
          .error(R.drawable.com_lanvanex_rockuapps_icon_user_default)
          .fit()
          .centerCrop()
          .into((ImageView) view.findViewById(R.id.prof_icon));
      } catch (Exception e) {
        RockuLog.logDebug(e.getMessage());
      }
      profileIcon.setEnabled(true);
      profileIcon.setOnClickListener(new ProfileClickListener(this, item, friend));
    } else {
      profileIcon.setEnabled(false);
    }

    // Example: with connectedOnly false, an item with id 0 leaves an invisible gap; with it true,
    // the same row is shown.
    if (!connectedOnly && item.id <= 0) {
      view.setVisibility(View.INVISIBLE);
    } else {
      view.setVisibility(View.VISIBLE);
    }

    //Media information

    try {
      // Load failures are only printed, and the row is still returned.
      Picasso.with(getContext())
        .load(item.iconUrl)
        .placeholder(android.R.drawable.ic_menu_camera)
        .error(android.R.drawable.ic_delete)
        .fit()
        .centerCrop()
        .into((ImageView) view.findViewById(R.id.rocku_profile_media_icon));
    } catch (Exception ex) {
      System.out.println("e:" + ex.getMessage());
    }
    return view;
  }

}
