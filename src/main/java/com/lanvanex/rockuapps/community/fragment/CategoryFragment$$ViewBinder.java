/*
 * Binds the list, swipe-to-refresh container and loading spinner of a CategoryFragment from an
 * inflated view, and clears all three fields on unbind.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class CategoryFragment$$ViewBinder<T extends com.lanvanex.rockuapps.community.fragment.CategoryFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView throws when its id is missing and names the field in the message. A
    // layout without any of these views therefore fails at bind time rather than later.
    view = finder.findRequiredView(source, com.lanvanex.rockuapps.community.R.id.category_list, "field 'listView'");
    target.listView = finder.castView(view, com.lanvanex.rockuapps.community.R.id.category_list, "field 'listView'");
    view = finder.findRequiredView(source, com.lanvanex.rockuapps.community.R.id.category_swipe, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, com.lanvanex.rockuapps.community.R.id.category_swipe, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, com.lanvanex.rockuapps.community.R.id.loading, "field 'loading'");
    target.loading = finder.castView(view, com.lanvanex.rockuapps.community.R.id.loading, "field 'loading'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.swipeRefreshLayout = null;
    target.loading = null;
  }
}
