/*
 * Bus event for one button click: the dialog, the button id, and the view that was clicked.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.view.View;

class DialogClickEvent {
    int dialogId;
    View view;
    int buttonId;

    public DialogClickEvent(int dialogId, View view, int buttonId) {
        this.dialogId = dialogId;
        this.view = view;
        this.buttonId = buttonId;
    }
}
