/*
 * Backs StoragePermissionDialogFragment. newInstance builds the dialog with a callbackId argument
 * and the requesting fragment as target. attachFragment stores the dialog and, if that target
 * implements StoragePermissionListener, keeps it as the listener. A granted result for request
 * code 1 then reports the stored callbackId. attachFragment must run before the other instance
 * methods, since they use the stored fragment.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import com.lanvanex.rockuapps.community.presentation.view.fragment.StoragePermissionDialogFragment;
import com.lanvanex.rockuapps.community.util.RockuLog;

public class StoragePermissionPresenter {
    private StoragePermissionDialogFragment fragment;

    private StoragePermissionListener listener;

    /**
     * Static, so it touches no presenter instance. The target request code is 0.
     */
    public static StoragePermissionDialogFragment newInstance(Fragment parentFragment, int callbackId) {
        Bundle extras = new Bundle();
        {
            extras.putInt("callbackId", callbackId);
        }
        StoragePermissionDialogFragment dialog = new StoragePermissionDialogFragment();
        dialog.setArguments(extras);
        dialog.setTargetFragment(parentFragment, 0);

        return dialog;
    }

    public void openAppSettings() {
        // Below API 23 (M) nothing happens and the dialog stays open.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Uri uri = Uri.parse("package:" + fragment.getActivity().getPackageName());
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
            fragment.getActivity().startActivityForResult(intent, 1);
            fragment.dismiss();
        }
    }

    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (listener != null) {

            // Only request code 1 is handled. It is the same value that openAppSettings uses as
            // its request code.
            if (requestCode == 1) {

                // An interrupted request delivers empty results
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The id comes from the arguments set in newInstance: newInstance(frag, 7)
                    // leads to onPermitted(7).
                    int callbackId = fragment.getArguments().getInt("callbackId");
                    listener.onPermitted(callbackId);
                }
            }
        }
    }

    public void attachFragment(StoragePermissionDialogFragment fragment) {
        this.fragment = fragment;

        Fragment targetFragment = this.fragment.getTargetFragment();

        try {
            // If the target does not implement the listener, the cast fails, the failure is logged
            // and the listener keeps its previous value. A null target gives a null listener, and
            // onPermissionResult then does nothing.
            this.listener = (StoragePermissionListener) targetFragment;

        } catch (ClassCastException e) {
            RockuLog.logDebug("StoragePermissionOnPermittedListener is not implemented");
        }
    }

    public void dismiss() {
        fragment.dismiss();
    }
}
