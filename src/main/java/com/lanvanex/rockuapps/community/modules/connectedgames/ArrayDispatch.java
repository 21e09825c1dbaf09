/*
 * Fetches all media from the repository and passes the JSON array straight to the fragment's
 * updateGameList.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import org.json.JSONArray;

class ArrayDispatch implements Runnable {
  final ArrayLoader outer;

  ArrayDispatch(ArrayLoader outer) {
    this.outer = outer;
  }

  @Override
  public void run() {
    JSONArray items = outer.api.getAllMedia();
    outer.fragment.updateGameList(items);
  }
}
