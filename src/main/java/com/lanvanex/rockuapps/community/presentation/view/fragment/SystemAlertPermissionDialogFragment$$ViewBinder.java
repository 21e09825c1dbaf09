/*
 * Wires the dialog's two buttons to click listeners. The positive button gets a
 * SystemAlertPositiveClickListener and the negative button a SystemAlertNegativeClickListener,
 * each built with this binder and the target fragment. findRequiredView throws when a button is
 * missing from the layout, and its message names the method. unbind does nothing.
 */
package com.lanvanex.rockuapps.community.presentation.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvanex.rockuapps.community.R;

public class SystemAlertPermissionDialogFragment$$ViewBinder<T extends SystemAlertPermissionDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_permission_system_alert_positive_button, "method 'onClickPositiveButton'");
    view.setOnClickListener(new SystemAlertPositiveClickListener(this, target));
    view = finder.findRequiredView(source, R.id.dialog_permission_system_alert_negative_button, "method 'onClickNegativeButton'");
    view.setOnClickListener(new SystemAlertNegativeClickListener(this, target));
  }

  @Override
  public void unbind(T target) {
  }
}
