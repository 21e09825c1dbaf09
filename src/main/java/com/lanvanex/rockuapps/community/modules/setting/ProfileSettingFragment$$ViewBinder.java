/*
 * Looks up each of the profile settings fragment's views in the source by resource id, casts it
 * and stores it in the matching fragment field, and attaches listeners that forward clicks to
 * fragment methods. unbind nulls the same ten fields, so the fragment keeps no view references
 * once its view is torn down. findRequiredView fails with an error naming the field or method when
 * an id is missing, so every id used here must exist in the inflated layout.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvanex.rockuapps.community.R;

public class ProfileSettingFragment$$ViewBinder<T extends ProfileSettingFragment> implements ViewBinder<T> {
  /**
   * For views that need both a field and a listener, the local view reference is reused, so the
   * listener is attached to exactly the view stored in the field.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    target.scrollView = finder.castView(finder.findRequiredView(source, R.id.profile_setting_scroll_view, "field 'scrollView'"), R.id.profile_setting_scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.profile_setting_expandable_list, "field 'expandableListView' and method 'onItemClickExpandableList'");
    target.expandableListView = finder.castView(view, R.id.profile_setting_expandable_list, "field 'expandableListView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(
        AdapterView<?> parent,
        View itemView,
        int position,
        long id
      ) {
        target.onItemClickExpandableList(position);
      }
    });
    view = finder.findRequiredView(source, R.id.profile_setting_user_icon_image, "field 'userIconImageView' and method 'onClickIcon'");
    target.userIconImageView = finder.castView(view, R.id.profile_setting_user_icon_image, "field 'userIconImageView'");
    // DebouncingOnClickListener drops a click that comes right after another one, so a quick
    // double tap on the icon opens the photo source picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onClickIcon();
      }
    });
    target.iconRequiredTextView = finder.castView(finder.findRequiredView(source, R.id.profile_setting_user_icon_required_text, "field 'iconRequiredTextView'"), R.id.profile_setting_user_icon_required_text, "field 'iconRequiredTextView'");
    view = finder.findRequiredView(source, R.id.profile_setting_save_button, "field 'saveButton' and method 'OnClickSave'");
    target.saveButton = finder.castView(view, R.id.profile_setting_save_button, "field 'saveButton'");
    // Debounced like the icon click; the fragment's own saving flag also blocks a second save
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.OnClickSave();
      }
    });
    target.userNameEditText = finder.castView(finder.findRequiredView(source, R.id.profile_setting_user_name_edit, "field 'userNameEditText'"), R.id.profile_setting_user_name_edit, "field 'userNameEditText'");
    target.userNameLengthTextView = finder.castView(finder.findRequiredView(source, R.id.profile_setting_name_length_text, "field 'userNameLengthTextView'"), R.id.profile_setting_name_length_text, "field 'userNameLengthTextView'");
    target.introductionEditText = finder.castView(finder.findRequiredView(source, R.id.profile_setting_introduction_edit, "field 'introductionEditText'"), R.id.profile_setting_introduction_edit, "field 'introductionEditText'");
    target.introductionLengthTextView = finder.castView(finder.findRequiredView(source, R.id.profile_setting_introduction_length_text, "field 'introductionLengthTextView'"), R.id.profile_setting_introduction_length_text, "field 'introductionLengthTextView'");
    target.profileBar = finder.castView(finder.findRequiredView(source, R.id.profile_setting_progressbar, "field 'profileBar'"), R.id.profile_setting_progressbar, "field 'profileBar'");
  }

  /**
   * Runs from ButterKnife.unbind in the fragment's onDestroyView; after it, any fragment code that
   * touches these views must expect null.
   */
  @Override public void unbind(T target) {
    target.scrollView = null;
    target.expandableListView = null;
    target.userIconImageView = null;
    target.iconRequiredTextView = null;
    target.saveButton = null;
    target.userNameEditText = null;
    target.userNameLengthTextView = null;
    target.introductionEditText = null;
    target.introductionLengthTextView = null;
    target.profileBar = null;
  }
}
