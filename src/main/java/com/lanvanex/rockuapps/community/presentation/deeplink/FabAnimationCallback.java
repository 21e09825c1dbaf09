/*
 * Start and end hooks that the show, hide and rotate listeners call around a fab animation.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

public interface FabAnimationCallback {
  void onStart();
  void onEnd();
}
