/*
 * Binds the list, the swipe-refresh layout and the empty-history text view of HistoryFragment by
 * layout id, and sets them back to null on unbind.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvanex.rockuapps.community.R;

public class HistoryFragment$$ViewBinder<T extends HistoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a missing view fails with a message that names the field.
    view = finder.findRequiredView(source, R.id.history_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.history_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.history_swipe_refresh, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.history_swipe_refresh, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.history_no_history, "field 'noHistoryAlertTextView'");
    target.noHistoryAlertTextView = finder.castView(view, R.id.history_no_history, "field 'noHistoryAlertTextView'");
  }

  @Override public void unbind(T target) {
    // Nulled fields let callbacks detect a torn-down view, as HistoryLoadSubscriber does when it
    // checks listView for null.
    target.listView = null;
    target.swipeRefreshLayout = null;
    target.noHistoryAlertTextView = null;
  }
}
