/*
 * Backs SystemAlertPermissionDialogFragment. Once attachFragment has stored the dialog,
 * openOverlaySettings opens the system screen where this app can be allowed to draw over other
 * apps, then closes the dialog. This happens only on API 23 and later; below that the method does
 * nothing.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.lanvanex.rockuapps.community.presentation.view.fragment.SystemAlertPermissionDialogFragment;

public class SystemAlertPermissionPresenter {
    private SystemAlertPermissionDialogFragment fragment;

    public void openOverlaySettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Uri uri = Uri.parse("package:" + fragment.getActivity().getPackageName());
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri);
            fragment.getActivity().startActivityForResult(intent, 1);
            fragment.dismiss();
        }
    }

    public void attachFragment(SystemAlertPermissionDialogFragment fragment) {
        this.fragment = fragment;
    }

    public void dismiss() {
        fragment.dismiss();
    }
}
