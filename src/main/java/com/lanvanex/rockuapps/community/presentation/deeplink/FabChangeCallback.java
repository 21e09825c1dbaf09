/*
 * Runs after the fab is hidden because the fragment class changed. It turns the fab back from -90
 * to 0 if the menu was open, clears rotated and restores the stored default margins.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

class FabChangeCallback implements FabAnimationCallback {
  final FabPresenter owner;

  FabChangeCallback(FabPresenter owner) {
    this.owner = owner;
  }

  @Override public void onStart() {

  }

  @Override public void onEnd() {
    if (owner.rotated) {
      owner.rotateView(owner.view.getFab(), -90, 0, 100, null);
    }
    owner.rotated = false;
    owner.view.setMargins(owner.marginLeft, owner.marginTop, owner.marginRight, owner.marginBottom);
  }
}
