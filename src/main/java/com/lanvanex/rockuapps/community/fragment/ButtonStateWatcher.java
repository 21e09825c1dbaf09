/*
 * Keeps the email login button in step with the text fields by asking the fragment to refresh it
 * on every text change.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class ButtonStateWatcher implements TextWatcher {
    final EmailLoginFragment fragment;

    ButtonStateWatcher(EmailLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Called on each edit, including deletions and pastes.
        fragment.updateLoginButton();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
