/*
 * Connects the four CardView fields of a CustomPickPhotoFragment to views in its inflated layout,
 * and disconnects them again. bind looks up each view by resource id and casts it to the field's
 * type, and unbind nulls the same four fields. The fragment calls these through ButterKnife.bind
 * and ButterKnife.unbind.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvanex.rockuapps.community.R;

public class CustomPickPhotoFragment$$ViewBinder<T extends CustomPickPhotoFragment> implements ButterKnife.ViewBinder<T> {
    @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails when the id is absent from the layout. The quoted field name in the
    // last argument identifies which binding broke.
    view = finder.findRequiredView(source, R.id.dialog_content, "field 'contentLayout'");
    target.contentLayout = finder.castView(view, R.id.dialog_content, "field 'contentLayout'");
    view = finder.findRequiredView(source, R.id.rocku_profile_avatar_gallery, "field 'avatarGalleryButton'");
    target.avatarGalleryButton = finder.castView(view, R.id.rocku_profile_avatar_gallery, "field 'avatarGalleryButton'");
    view = finder.findRequiredView(source, R.id.rocku_profile_upload_album, "field 'selectAlbumButton'");
    target.selectAlbumButton = finder.castView(view, R.id.rocku_profile_upload_album, "field 'selectAlbumButton'");
    view = finder.findRequiredView(source, R.id.rocku_profile_icon_capture_camera, "field 'captureCameraButton'");
    target.captureCameraButton = finder.castView(view, R.id.rocku_profile_icon_capture_camera, "field 'captureCameraButton'");
  }

  /**
   * Clears every field that bind set, so the fragment keeps no references to views after its view
   * is torn down.
   */
  @Override public void unbind(T target) {
    target.contentLayout = null;
    target.avatarGalleryButton = null;
    target.selectAlbumButton = null;
    target.captureCameraButton = null;
  }
}
