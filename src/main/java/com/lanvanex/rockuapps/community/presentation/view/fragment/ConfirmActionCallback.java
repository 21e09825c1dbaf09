/*
 * When the user confirms, it resets the user media session through UserMediaPresenter, using the
 * fragment's current context.
 */
package com.lanvanex.rockuapps.community.presentation.view.fragment;

import com.lanvanex.rockuapps.community.fragment.ActionCallback;
import com.lanvanex.rockuapps.community.presentation.deeplink.UserMediaPresenter;

class ConfirmActionCallback extends ActionCallback {
  final MainFragment fragment;

  ConfirmActionCallback(MainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onConfirm() {
    UserMediaPresenter.resetSession(fragment.getContext());
  }
}
