/*
 * Pairs one dialog button's view id with the click listener that DialogManager runs when that
 * button is pressed.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.view.View;

class ButtonListenerEntry {
    int buttonId;
    View.OnClickListener listener;

    public ButtonListenerEntry(int buttonId, View.OnClickListener listener) {
        this.buttonId = buttonId;
        this.listener = listener;
    }
}
