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
    f.l subs =
      f.a_2.a(new SupportMailOnSubscribe(this))
        .b(f.g.j.a())
        .a(f.a.b.a_2.a())
        .a(new MailIntentSubscriber(this));
    presenter.subscriptions.a(subs);
  }
}
