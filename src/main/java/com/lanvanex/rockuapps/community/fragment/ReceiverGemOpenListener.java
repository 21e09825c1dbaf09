/*
 * Opens the fragment's game: if its package is installed the app is started, otherwise the game's
 * url is opened.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.content.Context;
import android.view.View;

import com.lanvanex.rockuapps.community.core.GameInfo;
import com.lanvanex.rockuapps.community.presentation.deeplink.AppLauncher;

class ReceiverGemOpenListener implements View.OnClickListener {
    final ReceiverGemFragment fragment;

    ReceiverGemOpenListener(ReceiverGemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The game is decoded from the fragment arguments on each tap, so it always matches what
        // newInstance stored.
        GameInfo game = GameInfo.fromBundle(fragment.getArguments().getBundle("game"));
        Context context = fragment.getContext();
        if (AppLauncher.isAppInstalled(context, game.getPackageName())) {
            AppLauncher.startApp(context, game.getPackageName());
        } else {
            AppLauncher.openUrl(context, game.getUrl());
        }
    }
}
