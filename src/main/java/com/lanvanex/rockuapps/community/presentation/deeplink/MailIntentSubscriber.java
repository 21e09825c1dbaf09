/*
 * Main-thread end of the support-mail chain. It opens the mailto Uri with an ACTION_VIEW intent in
 * a new task and shows a toast if no app can handle it. In both cases it then finishes the banned
 * screen.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.lanvanex.rockuapps.community.R;

class MailIntentSubscriber implements rx.Observer<Uri> {
  final SupportMailClickListener parent;

  MailIntentSubscriber(SupportMailClickListener parent) {
    this.parent = parent;
  }

  @Override public void onCompleted() {

  }

  /**
   * Errors while building the Uri are ignored, so the screen stays open and no mail app starts.
   */
  @Override public void onError(Throwable throwable) {

  }

  @Override public void onNext(Uri mailUri) {
    Intent intent = new Intent(Intent.ACTION_VIEW, mailUri);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      parent.context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      String message = parent.presenter.view.getContext().getString(R.string.rocku_error_mail_client_not_found);
      Toast.makeText(parent.presenter.view.getContext(), message, Toast.LENGTH_SHORT).show();
    }
    // Runs after success and after the toast alike, so the user always leaves the screen once a
    // Uri arrives.
    parent.presenter.view.finish();
  }
}
