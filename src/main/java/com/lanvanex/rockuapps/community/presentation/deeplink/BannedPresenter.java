/*
 * Shows user feedback for error events on a banned-user screen. An id of 1 or 2 shows a short
 * toast. An id of 0 opens a non-cancelable dialog whose buttons either start a support mail or
 * close the screen. Every string and toast uses the context of the view, so setView must run
 * before onErrorEvent. Subscriptions started by the mail button are kept here and cleared on stop.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.widget.Toast;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;

public class BannedPresenter extends BasePresenter<BannedView> {

  BannedView view;

  /**
   * Filled by SupportMailClickListener; clear in stop unsubscribes any mail request still in
   * flight.
   */
  rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

  @Override public void start() {

  }

  @Override public void stop() {
    subscriptions.clear();
  }

  @Override public void setView(BannedView view) {
    this.view = view;
  }

  /**
   * Ids other than 0, 1 and 2 match no case, so nothing is shown.
   */
  public void onErrorEvent(IdTitlePair event) {
    // 0: account suspended, 1: server error, 2: load error
    switch (event.getId()) {
      case 0:
        showSuspendedDialog(event.getTitle());
        break;
      case 1:
        showToast(view.getContext().getString(R.string.rocku_servererror_message));
        break;
      case 2:
        showToast(view.getContext().getString(R.string.rocku_loaderror_message));
        break;
    }
  }

  private void showToast(String message) {
    Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
  }

  private void showSuspendedDialog(String userInfo) {
    Context context = view.getContext();
    String title = context.getString(R.string.rocku_account_suspended);
    Spanned message = Html.fromHtml(context.getString(R.string.rocku_account_suspended_txt));
    String positive = context.getString(R.string.rocku_send_claim);
    String negative = context.getString(R.string.rocku_confirm_quit_popup_button_negative);
    new DialogBuilder()
      .setTitle(title)
      .setMessage(message)
      .setPositiveText(positive)
      .setNegativeText(negative)
      .setCancelable(false)
      .addListener(R.id.dialog_positive, new SupportMailClickListener(this, context, userInfo))
      .addListener(R.id.dialog_negative, new CloseClickListener(this))
      .show();
  }
}
