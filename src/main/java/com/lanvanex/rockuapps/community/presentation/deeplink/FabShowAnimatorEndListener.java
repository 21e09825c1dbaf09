/*
 * Listener for the ICS-and-later show path. It sets the view VISIBLE once scale and alpha reach 1,
 * then runs the end hook of the callback.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

class FabShowAnimatorEndListener implements ViewPropertyAnimatorListener {
  final FabPresenter presenter;
  final FabAnimationCallback callback;

  FabShowAnimatorEndListener(FabPresenter presenter, FabAnimationCallback callback) {
    this.presenter = presenter;
    this.callback = callback;
  }

  @Override public void onAnimationStart(View view) {
    if (callback != null) {
      callback.onStart();
    }
  }

  @Override public void onAnimationEnd(View view) {
    view.setVisibility(View.VISIBLE);
    if (callback != null) {
      callback.onEnd();
    }
  }

  /**
   * A cancelled show runs neither hook.
   */
  @Override public void onAnimationCancel(View view) {

  }
}
