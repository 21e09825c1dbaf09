/*
 * Runs on the UI thread and repeats the activity and user id checks, since either may change
 * during the earlier hops; only if both pass are the fragment's own games reloaded.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import com.lanvanex.rockuapps.community.util.CommunityApi;

class UiUserCheck implements Runnable {
  final UiHandoff outer;

  UiUserCheck(UiHandoff outer) {

    this.outer = outer;
  }

  @Override
  public void run() {
    if (outer.outer.fragment.getActivity() != null && !outer.outer.fragment.getActivity().isFinishing()) {
      if (!outer.outer.userId.equals(CommunityApi.getUserId(outer.outer.fragment.getContext()))) {
        outer.outer.fragment.loadOwnGames();
      }
    }
  }
}
