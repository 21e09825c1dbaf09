/*
 * Keeps the confirm dialog's positive button in step with its agreement check box. Checking the
 * box enables the positive card and paints it in the primary color. Unchecking disables the card
 * and paints it in the disabled color.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lanvanex.rockuapps.community.R;

class AgreeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ConfirmDialogFragment2 dialog;
    final CheckBox checkBox;

    AgreeCheckListener(ConfirmDialogFragment2 dialog, CheckBox checkBox) {
        this.dialog = dialog;
        this.checkBox = checkBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads the stored box, not isChecked. They are the same box, because
        // ConfirmDialogFragment2 attaches this listener to the box it passes in.
        if(checkBox.isChecked()) {
            dialog.positiveCard.setEnabled(true);
            dialog.positiveCard.setCardBackgroundColor(android.support.v4.content.ContextCompat.getColor(dialog.getContext(), R.color.rocku_material_primary));
        } else {
            dialog.positiveCard.setEnabled(false);
            dialog.positiveCard.setCardBackgroundColor(android.support.v4.content.ContextCompat.getColor(dialog.getContext(), R.color.rocku_button_state_disable));
        }
    }
}
