/*
 * Posts a new floating-button configuration each time the child back stack of a MainFragment
 * changes. The configuration targets whichever child fragment is now on top. It then clears the
 * navigation presenter's busy flag.
 */
package com.lanvanex.rockuapps.community.presentation.view.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.FabAnimation;
import com.lanvanex.rockuapps.community.presentation.ui.FabConfigBuilder;

class BackStackChangeListener implements FragmentManager.OnBackStackChangedListener {
  final MainFragment fragment;

  BackStackChangeListener(MainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onBackStackChanged() {
    Fragment f = fragment.getTopChildFragment();
    // With no child on top, the games fragment is used instead, so the builder never gets a null
    // fragment.
    if (f == null) f = fragment.gamesFragment;
    BusProvider.getBus().post(
            new FabConfigBuilder(f).setAnimation(FabAnimation.VIEW_CHANGED).build());
    // Runs only after the post, once the new top fragment's button has been configured.
    fragment.navigationPresenter.setBusy(false);
  }
}
