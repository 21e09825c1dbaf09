/*
 * Connects the five view fields of a GamesFragment to views in its inflated layout, and clears
 * them again. bind finds each view by resource id, where a missing id is an error naming the
 * field, and casts it to the field's declared type. unbind nulls all five.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvanex.rockuapps.community.R;

public class GamesFragment$$ViewBinder<T extends GamesFragment> implements ButterKnife.ViewBinder<T> {
    @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.game_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.game_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
    target.empty = finder.castView(view, R.id.empty, "field 'empty'");
    view = finder.findRequiredView(source, R.id.loading, "field 'loading'");
    target.loading = finder.castView(view, R.id.loading, "field 'loading'");
    view = finder.findRequiredView(source, R.id.layout_check, "field 'layoutCheck'");
    target.layoutCheck = finder.castView(view, R.id.layout_check, "field 'layoutCheck'");
    view = finder.findRequiredView(source, R.id.game_swipe, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.game_swipe, "field 'swipeRefreshLayout'");
  }

  /**
   * Nulls each field bound above. The fragment keeps its own root view across this, so the next
   * bind can attach the same views again.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.empty = null;
    target.loading = null;
    target.layoutCheck = null;
    target.swipeRefreshLayout = null;
  }
}
