/*
 * Dialog fragment that passes both button actions to a SystemAlertPermissionPresenter. The
 * positive button calls openOverlaySettings and the negative button calls dismiss. onCreateView
 * inflates the layout and binds the clicks with ButterKnife. onActivityCreated then creates the
 * presenter and attaches this fragment to it, and onDestroyView unbinds.
 */
package com.lanvanex.rockuapps.community.presentation.view.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.presentation.deeplink.SystemAlertPermissionPresenter;

public class SystemAlertPermissionDialogFragment extends DialogFragment {

    private SystemAlertPermissionPresenter presenter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The click handlers use presenter, which exists only from this point on, even though the
        // clicks were already bound in onCreateView. A new presenter is created each time this
        // method runs.
        super.onActivityCreated(savedInstanceState);
        presenter = new SystemAlertPermissionPresenter();
        presenter.attachFragment(this);
    }

    @OnClick(R.id.dialog_permission_system_alert_negative_button)
    void onClickNegativeButton() {
        presenter.dismiss();
    }

    @OnClick(R.id.dialog_permission_system_alert_positive_button)
    void onClickPositiveButton() {
        presenter.openOverlaySettings();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setStyle only takes effect before the dialog is created, so it is called here in
        // onCreate.
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MaterialAppTheme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.setting_permission_system_alert, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        // Unbinds the views before the superclass tears the view down.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }
}
