/*
 * Forwards clicks to the fragment's onClickCheckText handler. The base class filters out repeated
 * rapid taps before doClick runs.
 */
package com.lanvanex.rockuapps.community.presentation.view.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CheckTextClickListener extends DebouncingOnClickListener {
  final MainFragment$$ViewBinder binder;
  final MainFragment fragment;

  CheckTextClickListener(MainFragment$$ViewBinder binder, MainFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClickCheckText();
  }
}
