/*
 * Pre-ICS show listener that sets the view VISIBLE after fab_in has played and forwards start and
 * end to the optional callback.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.view.View;
import android.view.animation.Animation;

class FabShowAnimationListener implements Animation.AnimationListener {
  final FabPresenter presenter;
  final FabAnimationCallback callback;
  final View view;

  FabShowAnimationListener(FabPresenter presenter, FabAnimationCallback callback, View view) {
    this.presenter = presenter;
    this.callback = callback;
    this.view = view;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    view.setVisibility(View.VISIBLE);
    // showView is called with a null callback by FabPresenter and FabShowCallback, and this check
    // lets those calls end without a hook.
    if (callback != null) {
      callback.onEnd();
    }
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
    if (callback != null) {
      callback.onStart();
    }
  }
}
