/*
 * Click handler that sends a tap to the host activity's back handling for the ConnectFragment it
 * holds.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ConnectFragment fragment;

    BackClickListener(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.getActivity().onBackPressed();
    }
}
