/*
 * Connects the profile edit screen to the update call. onLoaded hands the view to the base
 * presenter's attachView. updateProfile sends the request's parameters to the current user's URL
 * through a ProfileSaveHandler.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.app.ProgressDialog;
import android.content.Context;

import com.lanvanex.rockuapps.community.ApiConfig;
import com.lanvanex.rockuapps.community.AuthenticatedHttpClient;
import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.util.CommunityApi;

/**
 * Sends the edited profile (PUT /users/{me}) and keeps the saved values in the preferences.
 */
public class ProfileUpdatePresenter extends BasePresenter<ProfileModel> {
    ProfileModel view;

    public void onLoaded(ProfileModel view) {
        attachView(view);
    }

    @Override
    public void setView(ProfileModel view) {
        this.view = view;
    }

    /**
     * The progress dialog cannot be cancelled, so the screen stays blocked until the handler's
     * onFinish dismisses it. The timeout is 60 * 1000 ms, which is one minute. The handler gets no
     * extras, and errors are shown as toasts.
     */
    public void updateProfile(Context context, ProfileRequest request, ProfileUpdateCallback callback) {
        ProgressDialog progress = new ProgressDialog(context);
        progress.setCancelable(false);
        progress.show();
        String url = ApiConfig.baseUrl + "/users/" + CommunityApi.getUserId(context);
        AuthenticatedHttpClient client = new AuthenticatedHttpClient(context);
        client.setTimeout(60 * 1000);
        client.put(url, request.toParams(), new ProfileSaveHandler(context, null, ErrorDisplayMode.Toast, progress, callback));
    }
}
