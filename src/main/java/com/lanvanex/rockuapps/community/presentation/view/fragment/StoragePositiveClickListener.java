/*
 * Click listener for a storage permission dialog's positive button that forwards the click to the
 * fragment's onClickPositiveButton. As a ButterKnife DebouncingOnClickListener, it collapses
 * repeated taps in quick succession into one call.
 */
package com.lanvanex.rockuapps.community.presentation.view.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class StoragePositiveClickListener extends DebouncingOnClickListener {
    final StoragePermissionDialogFragment$$ViewBinder viewBinder;
    final StoragePermissionDialogFragment dialogFragment;

    StoragePositiveClickListener(StoragePermissionDialogFragment$$ViewBinder viewBinder, StoragePermissionDialogFragment fragment) {
        this.viewBinder = viewBinder;
        dialogFragment = fragment;
    }

    @Override
    public void doClick(View view) {
        dialogFragment.onClickPositiveButton();
    }
}
