/*
 * Forwards a dialog button click to ConfirmDialogFragment2, telling it by a flag fixed at
 * construction whether the positive button was pressed.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.view.View;

class ConfirmButtonListener implements View.OnClickListener {
    final ConfirmDialogFragment2 dialog;
    final boolean positive;

    ConfirmButtonListener(ConfirmDialogFragment2 dialog, boolean positive) {
        this.dialog = dialog;
        this.positive = positive;
    }

    @Override
    public void onClick(View v) {
        dialog.onButtonClicked(this.positive);
    }
}
