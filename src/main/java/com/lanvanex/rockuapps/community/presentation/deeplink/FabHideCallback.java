/*
 * End hook for a FADE_OUT hide: once the fab is gone, the view's margins go back to the defaults
 * stored in the presenter.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

class FabHideCallback implements FabAnimationCallback {
  final FabPresenter owner;

  FabHideCallback(FabPresenter owner) {
    this.owner = owner;
  }

  @Override public void onStart() {

  }

  @Override public void onEnd() {
    owner.view.setMargins(owner.marginLeft, owner.marginTop, owner.marginRight, owner.marginBottom);
  }
}
