/*
 * Drives a floating action button and its item menu from FabConfig updates. onStateChanged first
 * rebuilds the items, then branches on the config's animation. FADE_IN hides and reshows a visible
 * fab, FADE_OUT hides it, JUST_UPDATE only reapplies margins and the listener, and VIEW_CHANGED
 * hides the fab when the fragment class differs. Show, hide and rotate use ViewCompat property
 * animations from ICS on and view Animations below, through listeners that forward to a
 * FabAnimationCallback. Those callbacks read and write the flags, default margins and view held
 * here after animations end.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.presentation.ui.FabConfig;
import com.lanvanex.rockuapps.community.presentation.ui.FabItem;
import com.lanvanex.rockuapps.community.presentation.ui.FabMargins;

public class FabPresenter extends BasePresenter<FabView> {

  /**
   * Static, so every presenter and every fab animation share one interpolator instance.
   */
  private static final Interpolator interpolator = new android.support.v4.view.animation.FastOutSlowInInterpolator();

  FabView view;

  /**
   * Defaults from setMargins; used when a config has no FabMargins and after hide or change
   * animations.
   */
  int marginLeft;
  int marginTop;
  int marginRight;
  int marginBottom;

  /**
   * Decides whether FADE_IN must hide first and whether FADE_OUT animates at all.
   */
  private boolean shown = false;
  /**
   * True after toggleFab has shown the menu; the show and change paths then rotate from -90 to 0
   * and reset it.
   */
  boolean rotated = false;

  /**
   * Fragment class of the last FADE_IN, FADE_OUT or VIEW_CHANGED config; VIEW_CHANGED compares
   * against it.
   */
  private Class<? extends Fragment> fragmentClass = null;

  @Override public void start() {

  }

  @Override public void stop() {

  }

  @Override public void setView(FabView view) {
    this.view = view;

    // Attaching a view counts as shown, so the first FADE_IN takes the hide-then-show path.
    shown = true;
  }

  public void setMargins(int left, int top, int right, int bottom) {
    marginLeft = left;
    marginTop = top;
    marginRight = right;
    marginBottom = bottom;
  }

  /**
   * from is only read by the pre-ICS RotateAnimation; the property animator starts from the view's
   * current rotation.
   */
  public void rotateView(final View toRotateView, float from, float to, long duration,
    final FabAnimationCallback callback) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      android.support.v4.view.ViewCompat.animate(toRotateView)
        .rotation(to)
        .setInterpolator(interpolator)
        .setDuration(duration)
        .withLayer()
        .setListener(new FabShowAnimatorListener(this, callback))
        .start();
    } else {
      // Pivot is the view's centre, 0.5 of its own width and height.
      RotateAnimation rotate = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF,
        0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
      rotate.setInterpolator(interpolator);
      rotate.setDuration(duration);
      rotate.setAnimationListener(new FabRotateAnimationListener(this, callback));
      toRotateView.startAnimation(rotate);
    }
  }

  public void showView(final View toShowView, long duration, final FabAnimationCallback callback) {
    // Made visible first so the scale and fade-in can be seen.
    toShowView.setVisibility(View.VISIBLE);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      android.support.v4.view.ViewCompat.animate(toShowView)
        .scaleX(1.0F)
        .scaleY(1.0F)
        .alpha(1.0F)
        .setDuration(duration)
        .setInterpolator(interpolator)
        .withLayer()
        .setListener(new FabShowAnimatorEndListener(this, callback))
        .start();
    } else {
      // fab_in supplies the pre-ICS effect; duration and interpolator are overridden to match the
      // other path.
      Animation anim = AnimationUtils.loadAnimation(toShowView.getContext(), R.anim.fab_in);
      anim.setDuration(duration);
      anim.setInterpolator(interpolator);
      anim.setAnimationListener(new FabShowAnimationListener(this, callback, toShowView));
      toShowView.startAnimation(anim);
    }
  }

  public void hideView(final View toHideView, long duration, final FabAnimationCallback callback) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      android.support.v4.view.ViewCompat.animate(toHideView)
        .scaleX(0.0F)
        .scaleY(0.0F)
        .alpha(0.0F)
        .setInterpolator(interpolator)
        .setDuration(duration)
        .withLayer()
        .setListener(new FabHideAnimatorListener(this, callback))
        .start();
    } else {
      Animation anim = AnimationUtils.loadAnimation(toHideView.getContext(), R.anim.fab_out);
      anim.setInterpolator(interpolator);
      anim.setDuration(duration);
      anim.setAnimationListener(new FabHideAnimationListener(this, callback, toHideView));
      toHideView.startAnimation(anim);
    }
  }

  /**
   * Shared by the toggle, update and menu item click listeners; hides the menu when rotated is
   * true, shows it otherwise.
   */
  final void toggleFab() {
    if (rotated) {
      view.hideMenu();
    } else {
      view.showMenu();
    }

    // The pressed state follows the old flag value. jumpDrawablesToCurrentState then skips the
    // drawable transition.
    view.getFab().setPressed(rotated);
    android.support.v4.view.ViewCompat.jumpDrawablesToCurrentState(view.getFab());
    rotated = !rotated;
  }

  public void onStateChanged(final FabConfig config) {
    // Does fab need to be rebuild
    if (config.getChildren().size() > 0) {
      view.clearItems();
      for (FabItem item : config.getChildren()) {
        int id = item.getId();
        String title = item.getTitle();
        int icon = item.getIconId();
        String label = item.getLabel();
        view.addItem(id, title, icon, label, new FabActionClickListener(this, config));
      }
    }

    switch (config.getAnimation()) {
      case FADE_IN:
      case FADE_OUT:
        fragmentClass = config.getFragmentClass();
        break;
    }

    switch (config.getAnimation()) {
      case FADE_IN:
        // Visible fab: hide over 100 ms; FabShowCallback then sets margins, unrotates and shows
        // over 200 ms.
        if (shown) {
          // Need to be hidden first
          hideView(view.getFab(), 100, new FabShowCallback(this, config));
        } else {
          // Config margins win; null falls back to the stored defaults.
          if (config.getMargins() != null) {
            FabMargins margins = config.getMargins();
            view.setMargins(margins.marginLeft, margins.marginTop, margins.marginRight,
              margins.marginBottom);
          } else {
            view.setMargins(marginLeft, marginTop, marginRight, marginBottom);
          }

          if (rotated) {
            rotateView(view.getFab(), -90, 0, 100, null);
          }
          rotated = false;
          showView(view.getFab(), 200, null);
        }
        // The listener and the shown flag are set at once, even while a hide-then-show sequence is
        // still running.
        view.getFab().setOnClickListener(new FabToggleClickListener(this));
        shown = true;
        break;
      case FADE_OUT:
        // Already hidden: no animation runs, only the flag is updated.
        if (shown) {
          hideView(view.getFab(), 100, new FabHideCallback(this));
        }
        shown = false;
        break;
      case JUST_UPDATE:
        if (config.getMargins() != null) {
          FabMargins margins = config.getMargins();
          view.setMargins(margins.marginLeft, margins.marginTop, margins.marginRight,
            margins.marginBottom);
        } else {
          view.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        }
        // JUST_UPDATE never animates; it only reapplies margins and the toggle listener.
        view.getFab().setOnClickListener(new FabUpdateClickListener(this));
        shown = true;
        break;
      case VIEW_CHANGED:
        boolean hideFab;

        // Hide the fab when the fragment class changes, not for a new fragment of the same class
        if (fragmentClass != null && config.getFragmentClass() != null) {
          hideFab = fragmentClass != config.getFragmentClass();
        } else {
          hideFab = false;
        }

        // The listener and items are removed as well, so the fab can't toggle until a later
        // FADE_IN or JUST_UPDATE sets a listener.
        if (hideFab) {
          hideView(view.getFab(), 200, new FabChangeCallback(this));
          view.getFab().setOnClickListener(null);
          view.clearItems();
        }

        // Stored even when null, which turns off the next comparison.
        fragmentClass = config.getFragmentClass();
        break;
    }
  }
}
