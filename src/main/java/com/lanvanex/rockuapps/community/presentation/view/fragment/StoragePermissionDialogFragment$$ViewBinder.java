/*
 * Finds the storage dialog's positive and negative buttons by id and attaches a click listener to
 * each; each listener is given this binder and the target. The quoted text names the handler
 * methods. Unbind has nothing to clear because no fields are assigned.
 */
package com.lanvanex.rockuapps.community.presentation.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvanex.rockuapps.community.R;

public class StoragePermissionDialogFragment$$ViewBinder<T extends StoragePermissionDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails if the button id is missing from the inflated layout.
    view = finder.findRequiredView(source, R.id.dialog_permission_storage_positive_button, "method 'onClickPositiveButton'");
    view.setOnClickListener(new StoragePositiveClickListener(this, target));
    view = finder.findRequiredView(source, R.id.dialog_permission_storage_negative_button, "method 'onClickNegativeButton'");
    view.setOnClickListener(new StorageNegativeClickListener(this, target));
  }

  @Override
  public void unbind(T target) {
  }
}
