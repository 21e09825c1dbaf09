/*
 * Posts an upward navigation request on the event bus when clicked, without reading the clicked
 * view.
 */
package com.lanvanex.rockuapps.community.presentation.view.fragment;

import android.view.View;

import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.NavDirection;
import com.lanvanex.rockuapps.community.presentation.ui.NavDirectionHolder;

class ScrollUpClickListener implements View.OnClickListener {
  final MainFragment fragment;

  ScrollUpClickListener(MainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    BusProvider.getBus().post(new NavDirectionHolder(NavDirection.UP));
  }
}
