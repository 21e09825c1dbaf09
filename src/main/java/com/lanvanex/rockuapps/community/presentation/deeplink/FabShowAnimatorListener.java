/*
 * Listener for the ICS-and-later rotate path. It forwards start and end to the callback and,
 * unlike the show and hide listeners, never changes visibility.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

class FabShowAnimatorListener implements ViewPropertyAnimatorListener {
  final FabPresenter presenter;
  final FabAnimationCallback callback;

  FabShowAnimatorListener(FabPresenter presenter, FabAnimationCallback callback) {
    this.presenter = presenter;
    this.callback = callback;
  }

  @Override public void onAnimationStart(View view) {
    if (callback != null) {
      callback.onStart();
    }
  }

  @Override public void onAnimationEnd(View view) {
    // Each shown rotateView call passes null, so usually no hook runs.
    if (callback != null) {
      callback.onEnd();
    }
  }

  @Override public void onAnimationCancel(View view) {

  }
}
