/*
 * Shows a dialog offering up to three avatar sources (an avatar gallery, an album upload and a
 * camera capture) and reports the choice to an AvatarSourceListener. A gallery click reports at
 * once. Album and camera clicks first check WRITE_EXTERNAL_STORAGE on API 23 and later. If it is
 * denied, they open a StoragePermissionDialogFragment with request code 0 or 1, and that fragment
 * later reports back through onPermitted with the same code. Every path that reports a choice then
 * dismisses this dialog. The camera card only gets a click listener when the device reports a
 * camera feature and at least one camera; otherwise it is removed from the layout.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.presentation.deeplink.StoragePermissionListener;
import com.lanvanex.rockuapps.community.presentation.view.fragment.StoragePermissionDialogFragment;
import com.lanvanex.rockuapps.community.util.RockuLog;

public class CustomPickPhotoFragment extends DialogFragment implements View.OnClickListener, StoragePermissionListener {
    /**
     * May be null, and every call site checks for that. If no listener was set before the user
     * taps, the tap just dismisses the dialog without reporting anything.
     */
    private AvatarSourceListener listener;

    @Bind(R.id.dialog_content)
    CardView contentLayout;
    @Bind(R.id.rocku_profile_avatar_gallery)
    CardView avatarGalleryButton;
    @Bind(R.id.rocku_profile_upload_album)
    CardView selectAlbumButton;

    @Bind(R.id.rocku_profile_icon_capture_camera)
    CardView captureCameraButton;

    public CustomPickPhotoFragment() {
    }

    /**
     * Runs after the storage permission dialog succeeds. The request code tells which click
     * started it: 0 was an album click and 1 was a camera click. Any other code is ignored and
     * leaves this dialog open.
     */
    @Override
    public void onPermitted(int requestCode) {
        switch (requestCode) {
            // 0: upload from album, 1: capture with camera
            case 0:
                if (listener != null) {
                    listener.pickImage();
                }
                dismiss();
                break;
            case 1:
                if (listener != null) {
                    listener.captureImage();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setAvatarSourceListener(AvatarSourceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rocku_profile_avatar_gallery:
                if (listener != null) {
                    listener.selectAvatar();
                }
                dismiss();
                break;
            case R.id.rocku_profile_upload_album:

                // Runtime permissions exist only from API 23, so older devices skip the check and
                // go straight to pickImage. While the permission dialog is up, this dialog stays
                // open, and onPermitted dismisses it later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        getActivity().checkSelfPermission(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_DENIED) {
                    // Request code 0 must match case 0 in onPermitted, or the album choice would
                    // never be reported after permission is granted.
                    StoragePermissionDialogFragment
                            .newInstance(this, 0)
                            .show(getFragmentManager(), "storagePermissionDialogView");
                } else {
                    if (listener != null) {
                        listener.pickImage();
                    }
                    dismiss();
                }
                break;

            case R.id.rocku_profile_icon_capture_camera:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    getActivity().checkSelfPermission(
                          Manifest.permission.WRITE_EXTERNAL_STORAGE)
                          == PackageManager.PERMISSION_DENIED) {
                    // Request code 1 routes the granted result to captureImage in onPermitted.
                    StoragePermissionDialogFragment
                        .newInstance(this, 1)
                        .show(getFragmentManager(), "storagePermissionDialogView");
                } else {
                    if (listener != null) {
                        listener.captureImage();
                    }
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MaterialAppTheme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_avatar_layout, container, false);
        // Fields must be bound here, because onViewCreated reads contentLayout and the buttons
        // right after this returns.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Nulls the bound card fields, so they must not be used between here and the next
        // onCreateView.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires contentLayout's parent in the layout to be a LinearLayout. The width
        // is set to four fifths of the screen, for example 1080 px × 4 / 5 = 864 px.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        contentLayout.setLayoutParams(layoutParams);
        avatarGalleryButton.setOnClickListener(this);
        selectAlbumButton.setOnClickListener(this);
        PackageManager packageManager = getContext().getPackageManager();
        boolean hasCamera = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA);
        int numberOfCameras = 0;
        // Before API 21 the camera count comes from the older Camera API, and from API 21 it comes
        // from CameraManager. If getCameraIdList throws, the exception is only logged,
        // numberOfCameras stays 0, and the camera card is hidden.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            numberOfCameras = Camera.getNumberOfCameras();
        } else {
            CameraManager cameraManager = (CameraManager) getContext().getSystemService(Context.CAMERA_SERVICE);
            try {
                String[] cameraIds = cameraManager.getCameraIdList();
                numberOfCameras = cameraIds.length;
            } catch (CameraAccessException e) {
                RockuLog.logDebug(e.getMessage());
            }
        }

        // Both the feature flag and a non-zero count are needed. When either is missing, the
        // camera option is removed instead of left without a listener.
        if(hasCamera && numberOfCameras != 0) {
            captureCameraButton.setOnClickListener(this);
        } else {
            captureCameraButton.setVisibility(View.GONE);
        }
    }
}
