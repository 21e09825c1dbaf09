/*
 * Handler for one menu item. It runs the click listener from that item's FabConfig first, then
 * calls toggleFab, which hides the menu while rotated is true.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.view.View;

import com.lanvanex.rockuapps.community.presentation.ui.FabConfig;

class FabActionClickListener implements View.OnClickListener {
  final FabPresenter presenter;
  final FabConfig state;

  FabActionClickListener(FabPresenter presenter, FabConfig state) {
    this.presenter = presenter;
    this.state = state;
  }

  @Override public void onClick(View v) {
    state.getClickListener().onClick(v);
    presenter.toggleFab();
  }
}
