/*
 * Reads the activity when run and, if the fragment is still attached, posts a UiUserCheck to its
 * UI thread.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import android.app.Activity;

class UiHandoff implements Runnable {
  final UserChangeCheck outer;

  UiHandoff(UserChangeCheck outer) {

    this.outer = outer;
  }

  @Override
  public void run() {
    Activity activity = outer.fragment.getActivity();
    if (activity != null) {
      activity.runOnUiThread(new UiUserCheck(this));
    }
  }
}
