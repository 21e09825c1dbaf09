/*
 * Updates the share dialog's counter after every edit with the number of characters left, computed
 * as maxLength minus the current text length.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class TwitterTextWatcher implements TextWatcher {
    final TwitterShareDialog dialog;
    final EditText editText;

    TwitterTextWatcher(TwitterShareDialog dialog, EditText editText) {
        this.dialog = dialog;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The result is not clamped. For example, with maxLength 140 and 150 characters typed, the
        // counter reads -10.
        this.dialog.charactersCount.setText(String.valueOf(this.dialog.maxLength - this.editText.getText().length()));
    }
}
