/*
 * Pre-ICS rotate listener that only forwards start and end to the optional callback. Rotation
 * leaves the view visible, so unlike the show and hide listeners it never changes visibility.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.view.animation.Animation;

class FabRotateAnimationListener implements Animation.AnimationListener {
  final FabPresenter presenter;
  final FabAnimationCallback callback;

  FabRotateAnimationListener(FabPresenter presenter, FabAnimationCallback callback) {
    this.presenter = presenter;
    this.callback = callback;
  }

  @Override public void onAnimationEnd(Animation animation) {
    // Null is common here, since each shown call to rotateView passes null.
    if (callback != null) {
      callback.onEnd();
    }
  }

  @Override public void onAnimationRepeat(Animation animation) {
  }

  @Override public void onAnimationStart(Animation animation) {
    if (callback != null) {
      callback.onStart();
    }
  }
}
