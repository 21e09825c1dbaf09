/*
 * Negative-button handler of the suspended-account dialog; a click closes the host screen through
 * the view of the presenter.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
  final BannedPresenter presenter;

  CloseClickListener(BannedPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public void onClick(View v) {
    presenter.view.finish();
  }
}
