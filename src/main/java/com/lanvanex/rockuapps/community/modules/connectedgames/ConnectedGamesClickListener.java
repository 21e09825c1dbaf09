/*
 * Handles a click on the connected-games area by asking the owning profile fragment to open its
 * user screen for the "user_id" argument, passing the whole argument bundle on.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import android.view.View;

class ConnectedGamesClickListener implements View.OnClickListener {
    final ProfileFragment fragment;

    ConnectedGamesClickListener(final ProfileFragment parent) {
        fragment = parent;
    }

    @Override
    public void onClick(View v) {
        fragment.openUserFragment(fragment.getArguments().getString("user_id"), fragment.getArguments());
    }
}
