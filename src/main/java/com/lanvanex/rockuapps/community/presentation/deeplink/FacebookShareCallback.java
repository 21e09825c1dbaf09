/*
 * Receives the outcome of the share dialog set up in SharePresenter. Only a failure gives
 * feedback, as a short toast built from the application context; success and cancel do nothing.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.content.Context;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.lanvanex.rockuapps.community.R;

class FacebookShareCallback implements FacebookCallback<Sharer.Result> {

  final SharePresenter presenter;
  final ActivityHost view;

  FacebookShareCallback(SharePresenter presenter, ActivityHost view) {
    this.presenter = presenter;
    this.view = view;
  }

  @Override public void onSuccess(Sharer.Result sharerResult) {

  }

  @Override public void onCancel() {
    // Do nothing
  }

  @Override public void onError(FacebookException e) {
    // Uses the application context from the host rather than the activity itself.
    Context context = view.getApplicationContext();
    String message = context.getString(R.string.rocku_facebook_share_failed);
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
  }
}
