/*
 * Keeps the post button's enabled state in step with the chat input. After every text change the
 * button is enabled only when CommunityApi reports the input as non-blank.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.lanvanex.rockuapps.community.util.CommunityApi;

class InputTextWatcher implements TextWatcher {
    private final ChatMessageFragment chatFragment;

    InputTextWatcher(ChatMessageFragment parent) {
        this.chatFragment = parent;
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        // This reads the fragment's input field rather than the CharSequence passed in, so it
        // checks the current full text.
        if (CommunityApi.isTextBlank((Context) this.chatFragment.activity, (EditText) this.chatFragment.inputEditText)) {
            this.chatFragment.postButton.setEnabled(false);
        } else {
            this.chatFragment.postButton.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
