/*
 * Rebuilds the connected games list from a JSON array, keeping official entries the adapter
 * accepts, then sets the adapter's connected-only mode.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ListPopulator implements Runnable {
  final ConnectedGamesFragment fragment;
  final JSONArray items;

  ListPopulator(ConnectedGamesFragment fragment, JSONArray items) {
    this.fragment = fragment;
    this.items = items;
  }

  @Override
  public void run() {
    // Skips all work once the activity is gone or finishing.
    if (fragment.getActivity() != null && !fragment.getActivity().isFinishing())

    {
      fragment.games.clear();

      for (int i = 0; i < items.length(); i++) {
        try {
          JSONObject item = items.getJSONObject(i);
          // An entry without an "official" key counts as official; {"official": false} is skipped,
          // and a malformed entry is logged and skipped alone.
          if (!item.has("official") || item.getBoolean("official")) {
            MediaItem game = new MediaItem(item);
            fragment.adapter.addItem(game);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      // An empty games list gets a loading item and the connected-only flag.
      if (fragment.games.size() == 0) {
        fragment.addLoadingItem();
        fragment.adapter.setConnectedOnly(true);
        fragment.adapter.notifyDataSetChanged();
      } else {
        fragment.adapter.setConnectedOnly(false);
        fragment.adapter.notifyDataSetChanged();
      }
    }
  }
}
