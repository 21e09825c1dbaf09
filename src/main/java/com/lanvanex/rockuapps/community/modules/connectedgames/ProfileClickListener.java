/*
 * Opens the game's app or web address for the friend tied to a row, passing the item's package and
 * URL plus the friend's "friend_id". A friend record lacking "friend_id" makes the click only log
 * the JSON error.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import android.view.View;

import com.lanvanex.rockuapps.community.presentation.deeplink.AppLauncher;
import com.lanvanex.rockuapps.community.util.RockuLog;

import org.json.JSONException;
import org.json.JSONObject;

class ProfileClickListener implements View.OnClickListener {

  final GameItem item;
  final JSONObject friend;
  final MediaAdapter adapter;

  ProfileClickListener(MediaAdapter adapter, GameItem item, JSONObject friend) {

    this.adapter = adapter;
    this.item = item;
    this.friend = friend;
  }

  @Override
  public void onClick(View view) {
    try {
      AppLauncher.openAppOrUrl(adapter.getContext(), item.appPackage, item.appUrl, friend.getString("friend_id"));
    } catch (JSONException ex) {
      RockuLog.logDebug(ex.getMessage());
    }
  }
}
