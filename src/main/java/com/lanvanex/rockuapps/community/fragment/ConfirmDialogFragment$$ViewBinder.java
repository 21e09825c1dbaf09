/*
 * Binds the title, message and two button views of a ConfirmDialogFragment and wires each button's
 * click to the matching fragment method. Both click handlers go through ButterKnife's debouncing
 * listener, and unbind only clears the four fields.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class ConfirmDialogFragment$$ViewBinder<T extends com.lanvanex.rockuapps.community.fragment.ConfirmDialogFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.lanvanex.rockuapps.community.R.id.com_lanvanex_konect_sdk_notification_popup_name, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, com.lanvanex.rockuapps.community.R.id.com_lanvanex_konect_sdk_notification_popup_name, "field 'titleTextView'");
    view = finder.findRequiredView(source, com.lanvanex.rockuapps.community.R.id.com_lanvanex_konect_sdk_notification_popup_text, "field 'messageTextView'");
    target.messageTextView = finder.castView(view, com.lanvanex.rockuapps.community.R.id.com_lanvanex_konect_sdk_notification_popup_text, "field 'messageTextView'");
    // The description names both the field and the method because this one view serves both; it
    // appears in the thrown error if the id is missing.
    view = finder.findRequiredView(source, com.lanvanex.rockuapps.community.R.id.com_lanvanex_konect_sdk_popup_button_positive, "field 'positiveButton' and method 'onClickPositiveButton'");
    target.positiveButton = finder.castView(view, com.lanvanex.rockuapps.community.R.id.com_lanvanex_konect_sdk_popup_button_positive, "field 'positiveButton'");
    // DebouncingOnClickListener drops a click that arrives before the previous one's frame has
    // passed, so a fast double tap normally calls onClickPositiveButton once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClickPositiveButton();
        }
      });
    view = finder.findRequiredView(source, com.lanvanex.rockuapps.community.R.id.com_lanvanex_konect_sdk_popup_button_negative, "field 'negativeButton' and method 'onClickNegativeButton'");
    target.negativeButton = finder.castView(view, com.lanvanex.rockuapps.community.R.id.com_lanvanex_konect_sdk_popup_button_negative, "field 'negativeButton'");
    // Same debounced wiring as the positive button, routed to onClickNegativeButton.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClickNegativeButton();
        }
      });
  }

  /**
   * Listeners set in bind stay attached to the views; only the target's four fields are nulled.
   */
  @Override public void unbind(T target) {
    target.titleTextView = null;
    target.messageTextView = null;
    target.positiveButton = null;
    target.negativeButton = null;
  }
}
