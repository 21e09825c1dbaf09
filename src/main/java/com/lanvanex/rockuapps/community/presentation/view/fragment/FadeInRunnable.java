/*
 * Shows a floating action button and its text label together through the fragment's fab presenter.
 * Both calls pass the same value of 100 and a null last argument.
 */
package com.lanvanex.rockuapps.community.presentation.view.fragment;

import android.support.design.widget.FloatingActionButton;
import android.widget.TextView;

class FadeInRunnable implements Runnable {
  final MainFragment fragment;
  final FloatingActionButton button;
  final TextView label;

  FadeInRunnable(MainFragment fragment, FloatingActionButton button, TextView label) {
    this.fragment = fragment;
    this.button = button;
    this.label = label;
  }

  @Override
  public void run() {
    // The button and label get identical arguments, so they appear in step.
    fragment.fabPresenter.showView(button, 100L, null);
    fragment.fabPresenter.showView(label, 100L, null);
  }
}
