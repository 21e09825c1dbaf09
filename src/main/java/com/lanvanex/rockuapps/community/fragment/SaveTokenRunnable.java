/*
 * Writes fragment.token back through the editor from handleLoginResponse, then makes the
 * fragment's buttons clickable again. That token is the one stored before the new access token.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.content.SharedPreferences;

class SaveTokenRunnable implements Runnable {

    final EmailLoginFragment fragment;
    final SharedPreferences.Editor editor;

    SaveTokenRunnable(EmailLoginFragment fragment, SharedPreferences.Editor editor) {
        this.fragment = fragment;
        this.editor = editor;
    }

    @Override
    public void run() {
        editor.putString("token", fragment.token);
        editor.apply();
        fragment.setButtonsClickable(true);
    }
}
