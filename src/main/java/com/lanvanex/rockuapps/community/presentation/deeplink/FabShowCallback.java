/*
 * Second half of FADE_IN when the fab was visible. After the hide ends, it applies the config's
 * margins or the presenter's defaults and turns the fab from -90 to 0 if the menu was open. Then
 * it clears rotated and shows the fab over 200 ms. Here the state field holds the presenter and
 * the owner field holds the config.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import com.lanvanex.rockuapps.community.presentation.ui.FabConfig;
import com.lanvanex.rockuapps.community.presentation.ui.FabMargins;

class FabShowCallback implements FabAnimationCallback {
  final FabPresenter state;
  final FabConfig owner;

  FabShowCallback(FabPresenter presenter, FabConfig config) {
    state = presenter;
    owner = config;
  }

  @Override
  public void onStart() {

  }

  @Override public void onEnd() {
    if (owner.getMargins() != null) {
      FabMargins margins = owner.getMargins();
      state.view.setMargins(margins.marginLeft, margins.marginTop, margins.marginRight,
        margins.marginBottom);
    } else {
      state.view.setMargins(state.marginLeft, state.marginTop, state.marginRight, state.marginBottom);
    }

    if (state.rotated) {
      state.rotateView(state.view.getFab(), -90, 0, 100, null);
    }
    state.rotated = false;
    state.showView(state.view.getFab(), 200, null);
  }
}
