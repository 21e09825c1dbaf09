/*
 * Turns a click on a dialog button into a DialogClickEvent carrying the dialog id, the clicked
 * view and the button id. It posts the event on the bus so that DialogManager can run the matching
 * listener and dismiss the dialog.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.view.View;

import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;

class DialogButtonListener implements View.OnClickListener {
    final ConfirmDialogFragment2 dialog;
    final int dialogId;
    final int buttonId;

    DialogButtonListener(ConfirmDialogFragment2 dialog, int dialogId, int buttonId) {
        this.dialog = dialog;
        this.dialogId = dialogId;
        this.buttonId = buttonId;
    }

    @Override
    public void onClick(View v) {
        DialogClickEvent evt = new DialogClickEvent(dialogId, v, buttonId);
        BusProvider.getBus().post(evt);
    }
}
