/*
 * Fills NotificationFragment's swipe-refresh layout and list view fields with views looked up by
 * id in the given source, and sets both back to null on unbind.
 */
package com.lanvanex.rockuapps.community.presentation.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvanex.rockuapps.community.R;

public class NotificationFragment$$ViewBinder<T extends NotificationFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the layout, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.notification_swipe, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.notification_swipe, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.notification_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.notification_list, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    // Dropping both references lets the destroyed view hierarchy be collected while the fragment
    // lives on.
    target.swipeRefreshLayout = null;
    target.listView = null;
  }
}
