/*
 * Fills a MainFragment's view fields from a layout source and wires its one click handler. For
 * each of fourteen ids, bind looks up the required view, casts it to the field's type and stores
 * it on the target. It also routes clicks on the activation alert to the target's
 * onClickCheckText. unbind nulls the same fourteen fields. bind must run before anything reads
 * these fields, and unbind after the last read.
 */
package com.lanvanex.rockuapps.community.presentation.view.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lanvanex.rockuapps.community.R;

public class MainFragment$$ViewBinder<T extends MainFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted description
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // castView returns the view typed as the target field's declared type, so no explicit cast is
    // written here.
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progress'");
    target.progress = finder.castView(view, R.id.progressbar, "field 'progress'");
    view = finder.findRequiredView(source, R.id.fab, "field 'fab'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    view = finder.findRequiredView(source, R.id.fab_mini_1, "field 'fabMini1'");
    target.fabMini1 = finder.castView(view, R.id.fab_mini_1, "field 'fabMini1'");
    view = finder.findRequiredView(source, R.id.fab_mini_2, "field 'fabMini2'");
    target.fabMini2 = finder.castView(view, R.id.fab_mini_2, "field 'fabMini2'");
    view = finder.findRequiredView(source, R.id.fab_mini_3, "field 'fabMini3'");
    target.fabMini3 = finder.castView(view, R.id.fab_mini_3, "field 'fabMini3'");
    view = finder.findRequiredView(source, R.id.fab_mini_4, "field 'fabMini4'");
    target.fabMini4 = finder.castView(view, R.id.fab_mini_4, "field 'fabMini4'");
    view = finder.findRequiredView(source, R.id.fab_mini_5, "field 'fabMini5'");
    target.fabMini5 = finder.castView(view, R.id.fab_mini_5, "field 'fabMini5'");
    view = finder.findRequiredView(source, R.id.fab_mini_text_1, "field 'fabText1'");
    target.fabText1 = finder.castView(view, R.id.fab_mini_text_1, "field 'fabText1'");
    view = finder.findRequiredView(source, R.id.fab_mini_text_2, "field 'fabText2'");
    target.fabText2 = finder.castView(view, R.id.fab_mini_text_2, "field 'fabText2'");
    view = finder.findRequiredView(source, R.id.fab_mini_text_3, "field 'fabText3'");
    target.fabText3 = finder.castView(view, R.id.fab_mini_text_3, "field 'fabText3'");
    view = finder.findRequiredView(source, R.id.fab_mini_text_4, "field 'fabText4'");
    target.fabText4 = finder.castView(view, R.id.fab_mini_text_4, "field 'fabText4'");
    view = finder.findRequiredView(source, R.id.fab_mini_text_5, "field 'fabText5'");
    target.fabText5 = finder.castView(view, R.id.fab_mini_text_5, "field 'fabText5'");
    // The description names both the field and the method because this one view feeds both the
    // field and the click handler below.
    view = finder.findRequiredView(source, R.id.activation_alert, "field 'activationAlertTextView' and method 'onClickCheckText'");
    target.activationAlertTextView = finder.castView(view, R.id.activation_alert, "field 'activationAlertTextView'");
    // The view variable still holds the activation alert view, so the listener goes on that view
    // and not on one fetched earlier.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClickCheckText();
        }
      });
  }

  /**
   * Only the view fields are nulled; the fragment calls this through ButterKnife.unbind in
   * onDestroyView.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.progress = null;
    target.fab = null;
    target.fabMini1 = null;
    target.fabMini2 = null;
    target.fabMini3 = null;
    target.fabMini4 = null;
    target.fabMini5 = null;
    target.fabText1 = null;
    target.fabText2 = null;
    target.fabText3 = null;
    target.fabText4 = null;
    target.fabText5 = null;
    target.activationAlertTextView = null;
  }
}
