/*
 * Main fab handler installed by FADE_IN; each click opens or closes the item menu through
 * toggleFab.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.view.View;

class FabToggleClickListener implements View.OnClickListener {
  final FabPresenter presenter;

  FabToggleClickListener(FabPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public void onClick(View v) {
    presenter.toggleFab();
  }
}
