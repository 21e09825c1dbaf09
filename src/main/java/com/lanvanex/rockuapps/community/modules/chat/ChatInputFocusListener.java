/*
 * Hides the soft keyboard whenever the chat input loses focus.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ChatInputFocusListener implements View.OnFocusChangeListener {
    private final ChatMessageFragment chatFragment;

    ChatInputFocusListener(ChatMessageFragment parent) {
        this.chatFragment = parent;
    }
        
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            InputMethodManager imm = (InputMethodManager)this.chatFragment.activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // The token comes from the fragment's input field rather than the view passed in, and
            // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED on screen.
            imm.hideSoftInputFromWindow(this.chatFragment.inputEditText.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
