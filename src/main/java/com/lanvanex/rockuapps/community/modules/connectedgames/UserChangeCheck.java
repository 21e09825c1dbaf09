/*
 * Starts a chain that reloads games when the signed-in user differs from the id captured at
 * construction. Example: a captured "a" against a current null counts as changed, since
 * "a".equals(null) is false.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import com.lanvanex.rockuapps.community.util.CommunityApi;

class UserChangeCheck implements Runnable {

  final ConnectedGamesFragment fragment;
  final String userId;

  UserChangeCheck(ConnectedGamesFragment fragment, String userId) {

    this.fragment = fragment;
    this.userId = userId;
  }

  @Override
  public void run() {
    if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
      if (!userId.equals(CommunityApi.getUserId(fragment.getContext()))) {
        CommunityApi.runInBackground(new UiHandoff(this));
      }
    }
  }
}
