/*
 * Positive-button handler of the suspended-account dialog. It builds the support mailto Uri on the
 * io scheduler and hands it to MailIntentSubscriber on the main thread. The subscription goes to
 * the presenter so stop can cancel it.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.content.Context;
import android.view.View;

class SupportMailClickListener implements View.OnClickListener {
  final BannedPresenter presenter;
  final Context context;
  final String userInfo;

  SupportMailClickListener(BannedPresenter presenter, Context context, String userInfo) {
    this.presenter = presenter;
    this.context = context;
    this.userInfo = userInfo;
  }

  @Override public void onClick(View v) {
    rx.Subscription subs =
      rx.Observable.create(new SupportMailOnSubscribe(this))
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new MailIntentSubscriber(this));
    presenter.subscriptions.add(subs);
  }
}
