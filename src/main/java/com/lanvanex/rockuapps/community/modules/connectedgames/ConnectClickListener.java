/*
 * Click handler for the profile card's connect or reload button. It reads the target app's package
 * and URL from the fragment's argument bundle and asks AppLauncher to open that app.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import android.os.Bundle;
import android.view.View;

import com.lanvanex.rockuapps.community.presentation.deeplink.AppLauncher;

class ConnectClickListener implements View.OnClickListener {
    final ProfileEditFragment fragment;
    final Bundle bundle;

    ConnectClickListener(ProfileEditFragment fragment, Bundle bundle) {
        this.fragment = fragment;
        this.bundle = bundle;
    }

    @Override
    public void onClick(View v) {
        // Bundle.getString returns null for a missing key, so AppLauncher can receive null for
        // either value.
        String appPackage = this.bundle.getString("appPackage");
        String appUrl = this.bundle.getString("appUrl");
        AppLauncher.openApp(this.fragment.getActivity(), appPackage, appUrl);
    }
}
