/*
 * Starts a media refresh by handing CommunityApi.runInBackground an ArrayDispatch, which reads
 * this loader's fragment and repository fields; run itself fetches nothing.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.util.CommunityApi;

class ArrayLoader implements Runnable {
  final ConnectedGamesFragment fragment;
  final CommunityRepository api;

  ArrayLoader(ConnectedGamesFragment fragment, CommunityRepository api) {
    this.fragment = fragment;
    this.api = api;
  }

  @Override
  public void run() {
    CommunityApi.runInBackground(new ArrayDispatch(this));
  }
}
