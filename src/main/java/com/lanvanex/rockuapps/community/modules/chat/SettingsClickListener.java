package com.lanvanex.rockuapps.community.modules.chat;

import android.net.Uri;
import android.view.View;

import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.UriHolder;

/**
 * Posts a UriHolder with the settings-tab deep link on the bus for its subscriber to route.
 */
class SettingsClickListener implements View.OnClickListener {

    final ChatFriendSearchFragment fragment;

    SettingsClickListener(ChatFriendSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BusProvider.getBus().post(new UriHolder(Uri.parse("rockuapps://action/tab/settings")));
    }
}
