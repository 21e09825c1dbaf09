/*
 * Listener for the ICS-and-later hide path. After scaling and fading to zero, the view is set
 * INVISIBLE so it no longer takes touches. Then the end hook of the callback runs.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

class FabHideAnimatorListener implements ViewPropertyAnimatorListener {
  final FabPresenter presenter;
  final FabAnimationCallback callback;

  FabHideAnimatorListener(FabPresenter presenter, FabAnimationCallback callback) {
    this.presenter = presenter;
    this.callback = callback;
  }

  @Override public void onAnimationStart(View view) {
    if (callback != null) {
      callback.onStart();
    }
  }

  @Override public void onAnimationEnd(View view) {
    view.setVisibility(View.INVISIBLE);
    if (callback != null) {
      callback.onEnd();
    }
  }

  /**
   * A cancelled hide runs neither hook and leaves visibility as it is.
   */
  @Override public void onAnimationCancel(View view) {

  }
}
