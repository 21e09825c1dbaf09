/*
 * Fills TabFragment's sliding tab layout and view pager fields with views found by id in the given
 * source, and sets both back to null on unbind.
 */
package com.lanvanex.rockuapps.community.presentation.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvanex.rockuapps.community.R;

public class TabFragment$$ViewBinder<T extends TabFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sliding_tabs, "field 'slidingTabLayout'");
    // castView converts the view to the field's type; a view of another type fails with an error
    // naming the field.
    target.slidingTabLayout = finder.castView(view, R.id.sliding_tabs, "field 'slidingTabLayout'");
    view = finder.findRequiredView(source, R.id.pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.pager, "field 'viewPager'");
  }

  @Override
  public void unbind(T target) {
    // Releasing both references lets the destroyed views be collected.
    target.slidingTabLayout = null;
    target.viewPager = null;
  }
}
