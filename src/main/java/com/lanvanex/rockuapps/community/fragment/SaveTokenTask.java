/*
 * Runnable passed to CommunityApi.registerDevice; it writes the pre-login token back through the
 * same editor that stored the new one, then re-enables the buttons.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.content.SharedPreferences;

class SaveTokenTask implements Runnable {
    final OptionLoginFragment fragment;
    final SharedPreferences.Editor editor;

    SaveTokenTask(OptionLoginFragment f, SharedPreferences.Editor ed) {
        fragment = f;
        editor = ed;
    }

    @Override
    public void run() {
        // restore the previous token and re-enable the buttons
        editor.putString("token", fragment.token).apply();
        fragment.setButtonsClickable(true);
    }
}
