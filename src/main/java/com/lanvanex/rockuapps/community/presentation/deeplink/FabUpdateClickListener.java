/*
 * Main fab handler installed by JUST_UPDATE; a click makes the same toggleFab call as
 * FabToggleClickListener.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.view.View;

class FabUpdateClickListener implements View.OnClickListener {
  final FabPresenter presenter;

  FabUpdateClickListener(FabPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public void onClick(View v) {
    presenter.toggleFab();
  }
}
