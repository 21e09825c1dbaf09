/*
 * Binds the tab strip and view pager of an AddGameFragment from an inflated view into its fields,
 * and clears both fields again on unbind.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class AddGameFragment$$ViewBinder<T extends com.lanvanex.rockuapps.community.fragment.AddGameFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout, with the quoted field name in
    // the error message, and castView then checks the view type.
    view = finder.findRequiredView(source, com.lanvanex.rockuapps.community.R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, com.lanvanex.rockuapps.community.R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, com.lanvanex.rockuapps.community.R.id.sliding_tabs, "field 'slidingTabLayout'");
    target.slidingTabLayout = finder.castView(view, com.lanvanex.rockuapps.community.R.id.sliding_tabs, "field 'slidingTabLayout'");
  }

  @Override public void unbind(T target) {
    target.pager = null;
    target.slidingTabLayout = null;
  }
}
