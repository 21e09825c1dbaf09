package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.support.v4.view.eo;
import android.view.View;

class FabShowAnimatorEndListener implements eo {
  final FabPresenter presenter;
  final FabAnimationCallback callback;

  FabShowAnimatorEndListener(FabPresenter presenter, FabAnimationCallback callback) {
    this.presenter = presenter;
    this.callback = callback;
  }

  @Override public void a(View view) {
    if (callback != null) {
      callback.onStart();
    }
  }

  @Override public void b(View view) {
    view.setVisibility(View.VISIBLE);
    if (callback != null) {
      callback.onEnd();
    }
  }

  @Override public void c(View view) {

  }
}
