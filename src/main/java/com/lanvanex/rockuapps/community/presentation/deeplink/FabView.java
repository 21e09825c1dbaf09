/*
 * View side of FabPresenter: it places the fab, exposes it for animation, and fills, clears, shows
 * and hides its item menu.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.support.design.widget.FloatingActionButton;
import android.view.View;

public interface FabView {
  void setMargins(int left, int top, int right, int bottom);

  void addItem(int id, String title, int icon, String label, View.OnClickListener listener);

  FloatingActionButton getFab();

  void clearItems();

  void showMenu();

  void hideMenu();
}
