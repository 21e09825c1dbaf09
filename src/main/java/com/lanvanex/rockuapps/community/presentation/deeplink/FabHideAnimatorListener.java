package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.support.v4.view.eo;
import android.view.View;

class FabHideAnimatorListener implements eo {
  final FabPresenter presenter;
  final FabAnimationCallback callback;

  FabHideAnimatorListener(FabPresenter presenter, FabAnimationCallback callback) {
    this.presenter = presenter;
    this.callback = callback;
  }

  @Override public void a(View view) {
    if (callback != null) {
      callback.onStart();
    }
  }

  @Override public void b(View view) {
    view.setVisibility(View.INVISIBLE);
    if (callback != null) {
      callback.onEnd();
    }
  }

  @Override public void c(View view) {

  }
}
