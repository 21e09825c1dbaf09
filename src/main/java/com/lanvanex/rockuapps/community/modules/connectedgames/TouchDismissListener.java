/*
 * Touch handler that closes the profile fragment on the first touch event. Returning true marks
 * the event as handled.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import android.view.MotionEvent;
import android.view.View;

class TouchDismissListener implements View.OnTouchListener {
    final ProfileEditFragment fragment;

    TouchDismissListener(ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.fragment.closeFragment();
        return true;
    }
}
