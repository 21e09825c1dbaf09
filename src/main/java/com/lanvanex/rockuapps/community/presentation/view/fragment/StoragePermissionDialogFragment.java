/*
 * Displays a storage-permission dialog and hands every decision to StoragePermissionPresenter.
 * Creating an instance is also delegated to the presenter's static factory, which receives the
 * target fragment and request code. The presenter is created and attached in onActivityCreated.
 * Button clicks and permission results go to that presenter, so they depend on it having run. The
 * negative button dismisses the dialog, and the positive one opens the app settings.
 */
package com.lanvanex.rockuapps.community.presentation.view.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.presentation.deeplink.StoragePermissionPresenter;

public class StoragePermissionDialogFragment extends DialogFragment {

    /**
     * Returns whatever the presenter's factory builds, passing the target fragment and request
     * code through unchanged.
     */
    public static StoragePermissionDialogFragment newInstance(Fragment targetFragment,
            int requestCode) {
        return StoragePermissionPresenter.newInstance(targetFragment, requestCode);
    }

    private StoragePermissionPresenter presenter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A new presenter is created each time the activity is created and attached to this dialog
        // before the user can interact with it.
        presenter = new StoragePermissionPresenter();
        presenter.attachFragment(this);
    }

    @OnClick(R.id.dialog_permission_storage_negative_button)
    void onClickNegativeButton() {
        presenter.dismiss();
    }

    @OnClick(R.id.dialog_permission_storage_positive_button)
    void onClickPositiveButton() {
        presenter.openAppSettings();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because a DialogFragment's style must be set before its dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MaterialAppTheme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.setting_permission_storage, container, false);
        // Binding attaches the two button click listeners; they are released again in
        // onDestroyView.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        // Passes the request code, permissions and results to the presenter unchanged.
        presenter.onPermissionResult(requestCode, permissions, grantResults);
    }

}
